/*
 * Fills the translate button's row with a spinner or a translate icon, then a spacer and a label,
 * chosen by the translating flag. While the flag is true the row shows the spinner and
 * "Traduciendo…"; otherwise it shows the icon and "Traducir". TranslateButtonLabel runs this in
 * the caller's RowScope with the current composer.
 */
package com.caldelia.traductormejorada.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Translate
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import kotlin.Unit

internal class TranslateButtonContent(val translating: MutableState<Boolean>) : Function3<RowScope, Composer, Int, Unit> {
  override operator fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
    // The mask 0x11 keeps bits 0 and 4. TranslateButtonLabel passes 0, which gives 0 rather than
    // 16, so the content is always composed from there.
    if (changed and 0x11 == 16 && composer.skipping) { composer.skipToGroupEnd() } else {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(1724711783,changed,-1,"com.caldelia.traductormejorada.ui.TranslateScreen.<anonymous>.<anonymous>.<anonymous> (TranslateScreen.kt:156)")
      }
      val busy = translating.value
      if (busy) {
        // Each branch sits in its own replace group with a distinct key, so flipping busy swaps
        // one subtree for the other and the icon does not reuse the spinner's slots.
        composer.startReplaceGroup(195007002)
        // At 18dp the spinner matches the icon in the other branch, so the row's height does not
        // change when translating starts or stops.
        val progressIndicatorModifier = Modifier.size(Dp(18f))
        val strokeWidth = Dp(2f)
        runComposable(composer) {
          val color = MaterialTheme.colorScheme.onPrimary
          CircularProgressIndicator(progressIndicatorModifier, color, strokeWidth)
        }
        composer.endReplaceGroup()
      } else {
        composer.startReplaceGroup(-409344225)
        // The icon has no content description, because the label beside it already names the
        // action.
        runComposable(composer) { Icon(Icons.Filled.Translate, null, Modifier.size(Dp(18f))) }
        composer.endReplaceGroup()
      }
      // One 8dp spacer after the spinner or the icon, so the label keeps its place.
      runComposable(composer) { Spacer(Modifier.width(Dp(8f))) }
      val label = if (translating.value) "Traduciendo…" else "Traducir"
      runComposable(composer) { Text(label) }
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd()
      }
    }
  }
}

@Composable
internal fun RowScope.TranslateButtonLabel(translating: MutableState<Boolean>) =
  TranslateButtonContent(translating)(this, currentComposer, 0)
