package com.caldelia.traductormejorada.data

import com.google.mlkit.nl.translate.Translator
import com.google.mlkit.nl.translate.TranslatorOptions
import kotlinx.coroutines.tasks.await

/**
 * Motor de traducción local con ML Kit. Mantiene un caché de traductores por
 * par de idiomas. Los modelos se descargan bajo demanda la primera vez.
 */
object TranslateEngine {

    /**
     * Keyed by direction, so "es>en" and "en>es" are separate clients; the map is not
     * synchronized.
     */
    private val translators = mutableMapOf<String, Translator>()

    private fun key(src: String, dst: String) = "$src>$dst"

    private fun translator(src: String, dst: String): Translator {
        val k = key(src, dst)
        // Builds a client only on the first request for a pair; later calls reuse it until
        // closeAll.
        return translators.getOrPut(k) {
            val opts = TranslatorOptions.Builder()
                .setSourceLanguage(src)
                .setTargetLanguage(dst)
                .build()
            com.google.mlkit.nl.translate.Translation.getClient(opts)
        }
    }

    /** Asegura que el modelo del par de idiomas esté descargado (la 1ª vez). */
    suspend fun ensureDownloaded(src: String, dst: String) {
        translator(src, dst).downloadModelIfNeeded().await()
    }

    /** Descarga el modelo explícitamente. */
    suspend fun downloadModel(src: String, dst: String) {
        translator(src, dst).downloadModelIfNeeded().await()
    }

    /** Traduce [text] de [src] a [dst]. Descarga el modelo si hace falta. */
    suspend fun translate(text: String, src: String, dst: String): String {
        // Blank input returns an empty string without creating a client or downloading anything.
        if (text.isBlank()) return ""
        // Translating before the model is present would fail, so the download is awaited first.
        ensureDownloaded(src, dst)
        return translator(src, dst).translate(text).await()
    }

    fun closeAll() {
        translators.values.forEach { it.close() }
        // Clearing after close makes the next call build fresh clients instead of reusing closed
        // ones.
        translators.clear()
    }
}
