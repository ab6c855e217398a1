/*
 * Lays out the language bar as one full-width row with 12dp padding: a chip for the source
 * language, a swap button, then a chip for the target language. The chips only set srcMenu or
 * dstMenu to true. The swap button exchanges the two languages. When a translation is present, it
 * also moves that translation into the input and clears the output. All three click handlers live
 * in remembered slots, so they survive recomposition and read the shared MutableState values when
 * clicked. LanguageSelectors builds the row object and runs it in the caller's ColumnScope with
 * the current composer.
 */
package com.caldelia.traductormejorada.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.caldelia.traductormejorada.data.Languages

import kotlin.Unit

internal class TranslateLanguageRow(val source: MutableState<Languages.Lang>, val srcMenu: MutableState<Boolean>, val target: MutableState<Languages.Lang>, val output: MutableState<String>, val input: MutableState<String>, val dstMenu: MutableState<Boolean>) : Function3<ColumnScope, Composer, Int, Unit> {
  override operator fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int) {
    // LanguageSelectors passes 0, and 0 and 0x11 is 0, not 16, so the skip path is never taken
    // from that wrapper.
    if (changed and 0x11 == 16 && composer.skipping) { composer.skipToGroupEnd() } else {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-1363666327,changed,-1,"com.caldelia.traductormejorada.ui.TranslateScreen.<anonymous>.<anonymous>.<anonymous> (TranslateScreen.kt:124)")
      }
      val modifier = Modifier.fillMaxWidth().padding(Dp(12f))
      val horizontalArrangement = Arrangement.SpaceBetween
      val verticalAlignment = Alignment.CenterVertically
      ComposerKt.sourceInformationMarkerStart(composer,844473419,"CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo")
      ComposerKt.sourceInformationMarkerStart(composer,-1159599143,"CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh")
      ComposerKt.sourceInformationMarkerStart(composer,-553112988,"CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp")
      runComposable(composer) {
        Row(modifier, horizontalArrangement, verticalAlignment) {
          ComposerKt.sourceInformationMarkerStart(composer,1456264949,"C101@5233L9:Row.kt#2w3rfo")
          val sourceName = source.value.name
          // Both chips get weight 1f, so they split equally the width left after the swap button;
          // with all the space taken, SpaceBetween adds no gaps.
          val sourceChipModifier = Modifier.weight(1f)
          composer.startReplaceGroup(5004770)
          // Remembered values are read back in slot order, so the three handler groups must keep
          // this order. The source and target groups share a key and are told apart only by
          // position.
          var onSourceClick = composer.rememberedValue()
          if (onSourceClick == Composer.Companion.Empty) {
            onSourceClick = {
              srcMenu.value = true
            }
            composer.updateRememberedValue(onSourceClick)
          }
          composer.endReplaceGroup()
          LanguageChip(sourceName, sourceChipModifier, onSourceClick as Function0<Unit>)
          composer.startReplaceGroup(-1224400529)
          var onSwap = composer.rememberedValue()
          if (onSwap == Composer.Companion.Empty) {
            // Swap the languages and move the translation, if there is one, into the input
            onSwap = {
              val previousSource = source.value
              source.value = target.value
              target.value = previousSource
              if (output.value.isNotBlank()) {
                // For example, source A, target B, input "hola" and output "hello" become source
                // B, target A, input "hello" and an empty output. With a blank output such as "
                // ", only the languages change and the input stays as it was.
                input.value = output.value
                // Clearing the output after the move stops the old translation from being shown
                // against the swapped language pair.
                output.value = ""
              }
            }
            composer.updateRememberedValue(onSwap)
          }
          val swapAction = onSwap as Function0<Unit>
          composer.endReplaceGroup()
          IconButton(swapAction) { Icon(Icons.Filled.SwapHoriz, "Intercambiar idiomas") }
          val targetName = target.value.name
          val targetChipModifier = Modifier.weight(1f)
          composer.startReplaceGroup(5004770)
          var onTargetClick = composer.rememberedValue()
          if (onTargetClick == Composer.Companion.Empty) {
            onTargetClick = {
              dstMenu.value = true
            }
            composer.updateRememberedValue(onTargetClick)
          }
          composer.endReplaceGroup()
          LanguageChip(targetName, targetChipModifier, onTargetClick as Function0<Unit>)
          // The markers close in the reverse order they were opened.
          ComposerKt.sourceInformationMarkerEnd(composer)
        }
      }
      // These close the Row, Layout and ReusableComposeNode markers that were opened before the
      // Row.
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
internal fun ColumnScope.LanguageSelectors(source: MutableState<Languages.Lang>, srcMenu: MutableState<Boolean>, target: MutableState<Languages.Lang>, output: MutableState<String>, input: MutableState<String>, dstMenu: MutableState<Boolean>) =
  TranslateLanguageRow(source, srcMenu, target, output, input, dstMenu)(this, currentComposer, 0)
