/*
 * Reads the input text and the source and target language codes from Compose state, then returns
 * what TranslateEngine.translate gives for them.
 */
package com.caldelia.traductormejorada.ui

import androidx.compose.runtime.MutableState
import com.caldelia.traductormejorada.data.Languages.Lang
import com.caldelia.traductormejorada.data.TranslateEngine

internal suspend fun translateResult(input: MutableState<String>, source: MutableState<Lang>, target: MutableState<Lang>): String {
    val text = readInput(input)
    val src = readSource(source).code
    val dst = readTarget(target).code
    return TranslateEngine.translate(text, src, dst)
}
