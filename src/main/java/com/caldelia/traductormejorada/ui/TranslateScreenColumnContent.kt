/*
 * Renders a translation result with speak, copy, share and favorite buttons, all driven by the
 * same MutableState holders the caller passes in. The class stores those holders with the TTS
 * helper, context and history store, and invoking it builds a padded column holding the text and a
 * right-aligned row of buttons. OutputActions wraps this so callers can use it like an ordinary
 * composable inside a ColumnScope. Each click handler reads .value only when tapped, so every
 * action uses the current text and languages rather than values captured at composition.
 */
package com.caldelia.traductormejorada.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.caldelia.traductormejorada.data.HistoryStore
import com.caldelia.traductormejorada.data.Languages
import com.caldelia.traductormejorada.data.Translation
import com.caldelia.traductormejorada.data.TtsHelper

// Card body showing the translated text with speak, copy, share and favorite actions.
internal class TranslateScreenColumnContent(private val output: MutableState<String>, private val tts: TtsHelper, private val context: Context, private val history: HistoryStore, private val target: MutableState<Languages.Lang>, private val source: MutableState<Languages.Lang>, private val input: MutableState<String>) {
    /**
     * Reads output.value during composition, so the text recomposes whenever output changes; click
     * lambdas read state again on tap.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // A blank output shows the "…" placeholder (for example "  " displays "…"), but speak,
        // copy, share and favorite still receive the raw output string.
        Column(modifier = Modifier.fillMaxWidth().padding(14.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, content = {

            val shownText = if (output.value.isBlank()) "…" else output.value
            Text(text = shownText, modifier = Modifier.heightIn(min = 60.dp), fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyLarge)

            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top, content = {

                IconButton(onClick = { tts.speak(output.value, target.value.code) }, content = {
                    Icon(Icons.Filled.VolumeUp, contentDescription = null)
                })

                IconButton(onClick = {
                    val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("traduccion", output.value))
                }, content = {
                    Icon(Icons.Filled.ContentCopy, contentDescription = null)
                })

                IconButton(onClick = {
                    (Intent(Intent.ACTION_SEND)).apply {
                        // Setting the plain-text MIME type limits the chooser to apps that accept
                        // shared text.
                        this.type = "text/plain"
                        // The extra holds the output as it is at tap time.
                        this.putExtra(Intent.EXTRA_TEXT, output.value)
                        // The chooser titled "Compartir" wraps the send intent, so the user always
                        // picks a target app instead of a default being used.
                        context.startActivity(Intent.createChooser(this, "Compartir"))
                    }
                }, content = {
                    Icon(Icons.Filled.Share, contentDescription = null)
                })

                IconButton(onClick = {
                    history.toggleFavorite(
                        Translation(source.value.code,
                        target.value.code,
                        input.value,
                        output.value))
                }, content = {
                    TranslateScreenFavoriteIcon(
                        history,
                        source,
                        target,
                        input,
                        output
                    )
                })
            })

        })
    }

}

/**
 * Builds a new TranslateScreenColumnContent on every recomposition and invokes it with the
 * receiver scope. The favorite toggle and its icon both build on the same source code, target
 * code, input and output state.
 */
@Composable
internal fun ColumnScope.OutputActions(output: MutableState<String>, tts: TtsHelper, context: Context, history: HistoryStore, target: MutableState<Languages.Lang>, source: MutableState<Languages.Lang>, input: MutableState<String>) =
    TranslateScreenColumnContent(output, tts, context, history, target, source, input)(this)
