/*
 * Calls tts.shutdown() once, when this composable leaves composition; the Unit key prevents
 * restarts.
 */
package com.caldelia.traductormejorada.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import com.caldelia.traductormejorada.data.TtsHelper

@Composable
internal fun TtsShutdownEffect(tts: TtsHelper) {
    DisposableEffect(Unit) { onDispose { tts.shutdown() } }
}
