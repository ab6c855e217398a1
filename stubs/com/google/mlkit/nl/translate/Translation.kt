// Stand-in for ML Kit's on-device translation (com.google.mlkit:translate), which no registry here serves
// and whose language models can't be had: not the real translator. A client downloads its pair's "model"
// at once; a translation is the text marked with the target language, e.g. "[en] hola".
package com.google.mlkit.nl.translate

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

interface Translator {
    fun downloadModelIfNeeded(): Task<Void>
    fun translate(text: String): Task<String>
    fun close()
}

class TranslatorOptions private constructor(val sourceLanguage: String, val targetLanguage: String) {
    class Builder {
        private var source = ""
        private var target = ""
        fun setSourceLanguage(language: String) = apply { source = language }
        fun setTargetLanguage(language: String) = apply { target = language }
        fun build() = TranslatorOptions(source, target)
    }
}

object Translation {
    /** Language pairs ("es>en") whose model has been downloaded. */
    private val models = mutableSetOf<String>()

    fun getClient(options: TranslatorOptions): Translator = object : Translator {
        private val pair = "${options.sourceLanguage}>${options.targetLanguage}"
        private var closed = false

        override fun downloadModelIfNeeded(): Task<Void> = when {
            closed -> Tasks.forException(IllegalStateException("Translator is closed"))
            else -> { synchronized(models) { models.add(pair) }; Tasks.forResult(null) }
        }

        override fun translate(text: String): Task<String> = when {
            closed -> Tasks.forException(IllegalStateException("Translator is closed"))
            synchronized(models) { pair !in models } -> Tasks.forException(IllegalStateException("Model $pair not downloaded"))
            else -> Tasks.forResult("[${options.targetLanguage}] $text")
        }

        override fun close() { closed = true }
    }
}
