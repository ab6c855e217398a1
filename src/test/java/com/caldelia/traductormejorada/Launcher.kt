/*
 * Launches MainActivity under Robolectric, with native graphics on a 400 by 800 dp screen. When a
 * system property is set, it sends that text as a share. After Compose goes idle, it prints the
 * texts found by walking the semantics tree from the root. It then draws the activity's decor view
 * into a bitmap and writes it out as a PNG.
 */
package com.caldelia.traductormejorada

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as a user would: `mvn -q test -Dtest=Launcher` (add `-Dshare="text"` to start it with
 * shared text). Prints the texts on screen and writes a picture of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class Launcher {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        // With -Dshare set, the intent becomes an ACTION_SEND of plain text, which makes
        // MainScreen open TranslateScreen instead of the tabs.
        System.getProperty("share")?.let {
            intent.setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, it)
        }
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            compose.waitForIdle()
            // Printed depth first: a node's own texts come before its children's.
            texts(compose.onRoot().fetchSemanticsNode()).forEach(::println)
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                // The decor view is laid out by now because waitForIdle ran first; a zero width or
                // height would make createBitmap throw.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Screen: target/screen.png")
            }
        }
    }

    /**
     * For each node, collects the editable text, then the plain texts, then the content
     * descriptions in parentheses, then recurses into the children.
     */
    private fun texts(node: SemanticsNode): List<String> =
        listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "($it)" } +
            node.children.flatMap(::texts)
}
