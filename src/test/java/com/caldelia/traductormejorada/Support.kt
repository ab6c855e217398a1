package com.caldelia.traductormejorada

import android.content.ClipboardManager
import android.content.Intent
import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

// What the UI tests share: the speech engine played by the test, the clipboard, the started activities.

/** Plays the speech engine: Robolectric's never reports ready by itself. */
fun readyTts(): ShadowTextToSpeech =
    shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).also { it.onInitListener.onInit(TextToSpeech.SUCCESS) }

/**
 * The double-bang fails the test when nothing was copied.
 */
fun clipboardText(): String = ApplicationProvider.getApplicationContext<android.content.Context>()
    .getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()

/** The text that the last started chooser shares. */
fun sharedText(): String? {
    // This takes the started activity off Robolectric's queue, so each call sees the next one.
    val chooser = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
    // The chooser carries the share intent as its EXTRA_INTENT.
    return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)?.getStringExtra(Intent.EXTRA_TEXT)
}

/**
 * This waits up to 5000 ms, then fails with a timeout.
 */
fun ComposeTestRule.waitForText(text: String) = waitUntil(5_000) { onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

/** HistoryStore keeps its first context for the JVM's life; each test starts it anew on its own files. */
fun resetHistoryStore() = com.caldelia.traductormejorada.data.HistoryStore::class.java.getDeclaredField("instance")
    .run { isAccessible = true; set(null, null) }
