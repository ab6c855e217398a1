/*
 * Launches MainActivity with "hola" shared as plain text, which sends MainScreen down its
 * TranslateScreen path, then tests that screen. The checks cover translating and saving, clearing,
 * swapping, the menus, a second share, an edit during a request, the result's actions and the
 * history sheet. @Before resets the store and launches through ActivityScenario, and the empty
 * compose rule works on that activity. @After closes the scenario, so each test gets its own
 * activity.
 */
package com.caldelia.traductormejorada

import android.content.Intent
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.caldelia.traductormejorada.data.HistoryStore
import com.caldelia.traductormejorada.data.Translation
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Text shared from another app opens TranslateScreen with it. */
@RunWith(RobolectricTestRunner::class)
class TranslateScreenTest {
    /**
     * An empty rule starts no activity, which leaves the launch with the shared intent to
     * shareHola.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun shareHola() {
        resetHistoryStore()
        val intent = Intent(context, MainActivity::class.java).setAction(Intent.ACTION_SEND).setType("text/plain")
        scenario = ActivityScenario.launch(intent.putExtra(Intent.EXTRA_TEXT, "hola"))
    }

    @After
    fun close() = scenario.close()

    private fun inputField() = compose.onNode(hasSetTextAction())
    private fun chip(name: String) = compose.onNode(hasText(name) and hasClickAction())
    private fun button(description: String) = compose.onNodeWithContentDescription(description).performScrollTo()

    private fun translate(expected: String = "[en] hola") {
        // onNodeWithText fails on more than one match, so this relies on the button being the only
        // "Traducir" text on this screen.
        compose.onNodeWithText("Traducir").performClick()
        compose.waitForText(expected)
    }

    @Test
    fun translateShowsTheResultAndSavesIt() {
        compose.onNodeWithText("Traductor Mejorada").assertIsDisplayed()
        inputField().assert(hasText("hola"))
        translate()
        // The saved entry holds the default Spanish-to-English pair and the shared text.
        assertEquals(listOf(Triple("es", "en", "hola")), HistoryStore.get(context).history().map { Triple(it.source, it.target, it.original) })
    }

    @Test
    fun clearEmptiesInputAndResultAndLeavesTheButtonOff() {
        translate()
        button("Borrar").performClick()
        compose.onNodeWithText("[en] hola").assertDoesNotExist()
        // On this screen, clearing also removes the result, and the emptied input turns the button
        // off.
        compose.onNodeWithText("Traducir").assertIsNotEnabled()
    }

    @Test
    fun swapTradesTheLanguagesAndMovesTheResultIntoTheInput() {
        button("Intercambiar idiomas").performClick()
        inputField().assert(hasText("hola"))
        button("Intercambiar idiomas").performClick()
        translate()
        button("Intercambiar idiomas").performClick()
        inputField().assert(hasText("[en] hola"))
        translate("[es] [en] hola")
    }

    @Test
    fun theMenusListEveryLanguageWithItsFlagAndPickOne() {
        chip("Español").performClick()
        compose.onNodeWithText("FR Francés").performClick()
        chip("Inglés").performClick()
        // Welsh is listed and Zulu is not, so the menu offers only its own set of languages.
        compose.onNodeWithText("CY Galés").assertExists()
        compose.onNodeWithText("ZU Zulú").assertDoesNotExist()
        compose.onNodeWithText("IT Italiano").performClick()
        chip("Francés").performClick()
        // Tapping the menu's header closes it without a pick, so the source stays French and the
        // target Italian.
        compose.onNodeWithText("Idiomas disponibles").performClick()
        compose.onNodeWithText("Idiomas disponibles").assertDoesNotExist()
        translate("[it] hola")
    }

    @Test
    fun aTextSharedToTheRunningAppReplacesTheFirst() {
        // A copy of the launch intent, so that the scenario still knows the activity as its own.
        scenario.onActivity {
            val share = Intent(it.intent).putExtra(Intent.EXTRA_TEXT, "adiós")
            // onNewIntent is protected, so it is called through reflection with the copied intent
            // carrying "adiós".
            MainActivity::class.java.getDeclaredMethod("onNewIntent", Intent::class.java).invoke(it, share)
        }
        inputField().assert(hasText("adiós"))
    }

    @Test
    fun anEditWhileTranslatingLeavesTheSavedPairAsTranslated() {
        // The tapped request is held on Main until the input has changed; it then runs on the real Main.
        val held = LinkedBlockingQueue<Runnable>()
        // Every block dispatched to Main is queued instead of run, so the coroutine launched by
        // the click waits while the edit lands.
        Dispatchers.setMain(object : CoroutineDispatcher() {
            override fun dispatch(context: CoroutineContext, block: Runnable) { held.add(block) }
        })
        try {
            compose.onNodeWithText("Traducir").performClick()
            inputField().performTextInput("¡")
        } finally {
            // Main is reset before the held blocks run, so their return from the IO step
            // dispatches to the real Main.
            Dispatchers.resetMain()
        }
        held.forEach(Runnable::run)
        compose.waitForText("[en] hola")
        // The saved original is "hola", not the edited input, so the request must use the text it
        // had at the tap.
        assertEquals(listOf("hola" to "[en] hola"), HistoryStore.get(context).history().map { it.original to it.translated })
    }

    @Test
    fun theResultIsSpokenCopiedSharedAndReported() {
        // Runs after the launch in @Before, so it reaches this activity's engine.
        val tts = readyTts()
        translate()
        button("Escuchar").performClick()
        assertEquals("[en] hola", tts.lastSpokenText)
        assertEquals(Locale("en"), tts.currentLanguage)
        button("Copiar").performClick()
        assertEquals("[en] hola", clipboardText())
        // Copy and report each show a toast; ShadowToast returns only the latest one.
        assertEquals("✓ Copiado al portapapeles", ShadowToast.getTextOfLatestToast())
        button("Compartir").performClick()
        assertEquals("[en] hola", sharedText())
        button("Reportar").performClick()
        assertEquals("Término reportado", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theHistorySheetListsHistoryAndFavouritesAndAPickRestoresIt() {
        val store = HistoryStore.get(context)
        store.add(Translation("fr", "de", "bonjour", "[de] bonjour"))
        // A favourite added by toggling alone stays out of the history list, as the sheet's first
        // list shows.
        store.toggleFavorite(Translation("es", "it", "gracias", "[it] gracias"))
        compose.onNodeWithContentDescription("Historial").performClick()
        compose.onNodeWithText("gracias").assertDoesNotExist()
        compose.onNodeWithText("Favoritos").performClick()
        compose.onNodeWithText("gracias").assertExists()
        compose.onNodeWithText("bonjour").assertDoesNotExist()
        compose.onNodeWithText("Historial").performClick()
        // Picking the entry restores its text, its translation and both languages, which show as
        // the French and German chips.
        compose.onNodeWithText("bonjour").performClick()
        inputField().assert(hasText("bonjour"))
        compose.onNodeWithText("[de] bonjour").assertExists()
        chip("Francés").assertExists()
        chip("Alemán").assertExists()
    }
}
