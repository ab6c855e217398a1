/*
 * Wraps the system text-to-speech engine. Engine start-up reports back asynchronously, so speak()
 * silently ignores text until the callback has set ready. After shutdown() the nulled engine turns
 * every later call into a no-op.
 */
package com.caldelia.traductormejorada.data

import android.content.Context
import android.speech.tts.TextToSpeech
import java.util.Locale

/** Lectura en voz alta usando el TTS del sistema Android. */
class TtsHelper(context: Context) {

    private var tts: TextToSpeech? = null
    private var ready = false

    init {
        tts = TextToSpeech(context.applicationContext) { status ->
            ready = status == TextToSpeech.SUCCESS
        }
    }

    fun speak(text: String, langCode: String) {
        if (!ready || text.isBlank()) return
        val locale = bcp47ToLocale(langCode)
        tts?.language = locale
        // QUEUE_FLUSH drops any speech still playing or queued.
        tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, "traductor")
    }

    fun stop() { tts?.stop() }
    fun shutdown() { tts?.shutdown(); tts = null }

    /**
     * For example, "pt-BR" becomes Locale("pt", "BR"), and parts beyond the third are ignored.
     */
    private fun bcp47ToLocale(code: String): Locale {
        val parts = code.split("-")
        return when (parts.size) {
            1 -> Locale(parts[0])
            2 -> Locale(parts[0], parts[1])
            else -> Locale(parts[0], parts[1], parts[2])
        }
    }
}
