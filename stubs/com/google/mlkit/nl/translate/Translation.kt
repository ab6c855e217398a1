// Stand-in for ML Kit's on-device translation (com.google.mlkit:translate), which no registry here serves
// and whose language models can't be had: not the real translator. A client downloads its pair's "model"
// at once, where both languages have one; a translation is the text marked with the target language,
// e.g. "[en] hola".
package com.google.mlkit.nl.translate

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object TranslateLanguage {
    /** The languages that have a model, by their BCP-47 codes. */
    private val languages = ("af ar be bg bn ca cs cy da de el en eo es et fa fi fr ga gl gu he hi hr ht hu id is it ja " +
        "ka kn ko lt lv mk mr ms mt nl no pl pt ro ru sk sl sq sv sw ta te th tl tr uk ur vi zh").split(" ")

    /** The code itself where the language has a model, else null. */
    fun fromLanguageTag(tag: String): String? = tag.takeIf { it in languages }
}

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

        // This downloads nothing, unlike ML Kit.
        override fun downloadModelIfNeeded(): Task<Void> = when {
            closed -> Tasks.forException(IllegalStateException("Translator is closed"))
            listOf(options.sourceLanguage, options.targetLanguage).any { TranslateLanguage.fromLanguageTag(it) == null } ->
                Tasks.forException(IllegalArgumentException("No model for $pair"))
            else -> { synchronized(models) { models.add(pair) }; Tasks.forResult(null) }
        }

        // This gives the text marked with the target code, such as "[en] hola", where ML Kit
        // returns the model's translation.
        override fun translate(text: String): Task<String> = when {
            closed -> Tasks.forException(IllegalStateException("Translator is closed"))
            synchronized(models) { pair !in models } -> Tasks.forException(IllegalStateException("Model $pair not downloaded"))
            else -> Tasks.forResult("[${options.targetLanguage}] $text")
        }

        override fun close() { closed = true }
    }
}
