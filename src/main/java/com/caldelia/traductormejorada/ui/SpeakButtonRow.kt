/*
 * Draws a row of two icon buttons for the input field. One clears the input text. The other speaks
 * the text through the TtsHelper, using the source language's code. Both click handlers are kept
 * in the composer's remembered slots, so they are not rebuilt on every pass. They read input and
 * source through MutableState when clicked, so they see the latest text and language.
 * SpeakInputButton creates the row object and runs it at once with the current composer.
 */
package com.caldelia.traductormejorada.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.caldelia.traductormejorada.data.Languages
import com.caldelia.traductormejorada.data.TtsHelper

import kotlin.Unit

internal class SpeakButtonRow(val tts: TtsHelper, val input: MutableState<String>, val source: MutableState<Languages.Lang>) : Function2<Composer, Int, Unit> {
  override operator fun invoke(composer: Composer, changed: Int) {
    // SpeakInputButton passes 0, so this check fails there and the row is always composed.
    if (changed and 3 == 2 && composer.skipping) { composer.skipToGroupEnd() } else {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-1189857234,changed,-1,"com.caldelia.traductormejorada.ui.TranslateScreen.<anonymous>.<anonymous>.<anonymous> (TranslateScreen.kt:142)")
      }
      val helper = tts
      val modifier = Modifier
      val horizontalArrangement = Arrangement.Start
      val verticalAlignment = Alignment.Companion.Top
      // Three markers are opened before the Row, one each for Row, Layout and ReusableComposeNode,
      // and the three calls after the Row close them.
      ComposerKt.sourceInformationMarkerStart(composer,844473419,"CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
      ComposerKt.sourceInformationMarkerStart(composer,-1159599143,"CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh")
      ComposerKt.sourceInformationMarkerStart(composer,-553112988,"CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
      runComposable(composer) {
        Row(modifier, horizontalArrangement, verticalAlignment) {
          ComposerKt.sourceInformationMarkerStart(composer,1456264949,"C101@5233L9:Row.kt#2w3rfo")
          composer.startReplaceGroup(5004770)
          var onClear = composer.rememberedValue()
          // The clear handler is created only while the slot still holds Empty, which happens on
          // first composition; later passes reuse the stored lambda.
          if (onClear == Composer.Companion.Empty) {
            onClear = {
              input.value = ""
            }
            composer.updateRememberedValue(onClear)
          }
          composer.endReplaceGroup()
          IconButton(onClear as Function0<Unit>) { Icon(Icons.Filled.Close, "Borrar") }
          composer.startReplaceGroup(-1746271574)
          // The speak handler also captures helper, so it is rebuilt whenever a different
          // TtsHelper instance arrives; without this check the remembered lambda would keep
          // calling the first helper.
          val invalid = composer.changedInstance(helper)
          var onSpeak = composer.rememberedValue()
          if (invalid || onSpeak == Composer.Companion.Empty) {
            onSpeak = {
              helper.speak(input.value,source.value.code)
            }
            composer.updateRememberedValue(onSpeak)
          }
          // The remembered slot comes back untyped, so it is cast to a no-argument function before
          // it is handed to IconButton.
          val speakAction = onSpeak as Function0<Unit>
          composer.endReplaceGroup()
          IconButton(speakAction) { Icon(Icons.Filled.VolumeUp, "Escuchar") }
          ComposerKt.sourceInformationMarkerEnd(composer)
        }
      }
      ComposerKt.sourceInformationMarkerEnd(composer)
      ComposerKt.sourceInformationMarkerEnd(composer)
      ComposerKt.sourceInformationMarkerEnd(composer)
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd()
      }
    }
  }
}

@Composable
internal fun SpeakInputButton(tts: TtsHelper, input: MutableState<String>, source: MutableState<Languages.Lang>) =
  SpeakButtonRow(tts, input, source)(currentComposer, 0)
