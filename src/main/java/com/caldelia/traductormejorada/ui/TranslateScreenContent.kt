/*
 * Lays out the translation screen as one scrolling column: a language selector card, an input
 * field with a speak button, a translate button, an optional error line, an output card and an
 * offline note. The caller owns every state holder. This composable reads them through the read
 * helpers and passes them on to the child composables and to doTranslate.
 */
package com.caldelia.traductormejorada.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.PaddingValues
import com.caldelia.traductormejorada.data.HistoryStore
import com.caldelia.traductormejorada.data.Languages.Lang
import com.caldelia.traductormejorada.data.TtsHelper

@Composable
internal fun TranslateScreenContent(
    padding: PaddingValues,
    history: HistoryStore,
    source: MutableState<Lang>,
    srcMenu: MutableState<Boolean>,
    target: MutableState<Lang>,
    output: MutableState<String>,
    input: MutableState<String>,
    dstMenu: MutableState<Boolean>,
    tts: TtsHelper,
    translating: MutableState<Boolean>,
    error: MutableState<String?>,
    context: Context,
) {
    // The padding argument is applied before this column's own 16dp. verticalScroll lets content
    // taller than the screen, such as the 140dp field plus a long output card, still be reached.
    Column(
        modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Card(colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)) {
            LanguageSelectors(source, srcMenu, target, output, input, dstMenu)
        }
        // Reads and edits go through the shared input holder, so the button state and the speak
        // icon see the same text.
        OutlinedTextField(
            value = readInput(input),
            onValueChange = { writeInput(input, it) },
            modifier = Modifier.fillMaxWidth().height(140.dp),
            placeholder = { InputPlaceholder() },
            trailingIcon = { SpeakInputButton(tts, input, source) },
        )
        // For example, input of only spaces fails isNotBlank and keeps the button disabled. While
        // translating is true, the button is also disabled, so a second tap cannot start another
        // run.
        val enabled = readInput(input).isNotBlank() && !readTranslating(translating)
        Button(
            onClick = { doTranslate(input, translating, error, history, source, target, output) },
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
        ) {
            TranslateButtonLabel(translating)
        }

        // The line is drawn only while readError returns non-null.
        readError(error)?.let { msg ->
            Text(msg, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
        }

        // Showing the card while translating makes it appear before any output exists.
        if (readOutput(output).isNotBlank() || readTranslating(translating)) {
            Card(colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)) {
                OutputActions(output, tts, context, history, target, source, input)
            }
        }
        // This note is shown whatever the translation state.
        Text(
            "Traducción en el dispositivo — funciona sin conexión una vez descargados los idiomas.",
            color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall,
        )
    }
}
