/*
 * Gives TranslateScreenContent's code access to the state that MainScreen hoists, plus the input
 * placeholder and the translate action. doTranslate refuses blank input and overlapping requests.
 * It takes a snapshot of the text and the two language codes, then starts a coroutine on Main that
 * calls TranslateEngine on the IO dispatcher. Back on Main, it writes the output, a history entry,
 * the error or the running flag into the same state objects.
 */
package com.caldelia.traductormejorada.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.caldelia.traductormejorada.data.HistoryStore
import com.caldelia.traductormejorada.data.Languages.Lang
import com.caldelia.traductormejorada.data.TranslateEngine
import com.caldelia.traductormejorada.data.Translation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Reads and writes of the state that TranslateScreenContent's caller hoists.
internal fun readInput(input: MutableState<String>) = input.value
internal fun writeInput(input: MutableState<String>, text: String) { input.value = text }
internal fun readOutput(output: MutableState<String>) = output.value
internal fun readError(error: MutableState<String?>) = error.value
internal fun readTranslating(translating: MutableState<Boolean>) = translating.value
internal fun readSource(source: MutableState<Lang>) = source.value
internal fun readTarget(target: MutableState<Lang>) = target.value

@Composable
internal fun InputPlaceholder() = Text("Escribe el texto que quieres traducir")

/** The hoisted twin of TranslateScreen's doTranslate. */
internal fun doTranslate(
    input: MutableState<String>,
    translating: MutableState<Boolean>,
    error: MutableState<String?>,
    history: HistoryStore,
    source: MutableState<Lang>,
    target: MutableState<Lang>,
    output: MutableState<String>,
) {
    // The translating flag acts as a lock: a tap while a request runs does nothing, and text such
    // as "  " never starts one.
    if (readInput(input).isBlank() || readTranslating(translating)) return
    translating.value = true
    error.value = null
    // Read once here, so an edit or a language change while the request runs doesn't reach it.
    val text = readInput(input)
    val from = readSource(source).code
    val to = readTarget(target).code
    // A new scope that is not tied to the composition, so the request still finishes and writes
    // its state after the screen leaves. The writes after withContext happen back on Main.
    CoroutineScope(Dispatchers.Main).launch {
        try {
            val result = withContext(Dispatchers.IO) { TranslateEngine.translate(text, from, to) }
            output.value = result
            // Only a successful result is saved; a failure leaves the previous output in place.
            history.add(Translation(from, to, text, result))
        } catch (e: Exception) {
            error.value = "No se pudo traducir. Descarga los idiomas en Ajustes y revisa la conexión."
        } finally {
            // Runs on success and on failure alike, so the button comes back after an error.
            translating.value = false
        }
    }
}
