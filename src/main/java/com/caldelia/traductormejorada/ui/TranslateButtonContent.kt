package com.caldelia.traductormejorada.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.TranslateKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import kotlin.Unit

/**
 * Content of the translate button: a spinner while translating, otherwise the translate icon,
 * followed by the label.
 */
internal class TranslateButtonContent(val translating: MutableState<Boolean>) : Function3<RowScope, Composer, Int, Unit> {
  override operator fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
    if (changed and 0x11 == 16 && composer.skipping) { composer.skipToGroupEnd() } else {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(1724711783,changed,-1,"com.caldelia.traductormejorada.ui.TranslateScreen.<anonymous>.<anonymous>.<anonymous> (TranslateScreen.kt:156)")
      }
      val busy = translating.value
      // The busy branch adds its own 8dp spacer before the shared one. That puts 16dp between the
      // spinner and the label (8 + 8), against 8dp after the icon.
      if (busy) {
        // Each branch has its own group key, so switching between them replaces the content
        // instead of updating it in place.
        composer.startReplaceGroup(195007002)
        val progressIndicatorModifier = SizeKt.size_3ABfNKs(Modifier.Companion,Dp.constructor_impl(18f))
        val strokeWidth = Dp.constructor_impl(2f)
        val color = MaterialTheme.getColorScheme(composer,MaterialTheme.`$stable`).onPrimary
        // An 18dp spinner with a 2dp stroke in onPrimary, matching the 18dp icon.
        ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(progressIndicatorModifier,color,strokeWidth,0L,0,0f,composer, 390,56)
        SpacerKt.Spacer(SizeKt.width_3ABfNKs(Modifier.Companion,Dp.constructor_impl(8f)),composer, 6)
        composer.endReplaceGroup()
      } else {
        composer.startReplaceGroup(-409344225)
        val filledIcons = Icons.Filled
        val tint = 0L
        IconKt.Icon_ww6aTOc(TranslateKt.getTranslate(filledIcons),null,SizeKt.size_3ABfNKs(Modifier.Companion,Dp.constructor_impl(18f)),tint,composer,432,8)
        composer.endReplaceGroup()
      }
      SpacerKt.Spacer(SizeKt.width_3ABfNKs(Modifier.Companion,Dp.constructor_impl(8f)),composer, 6)
      // Reads the state again rather than busy; both give the same value within one pass.
      val label = if (translating.value) "Traduciendo…" else "Traducir"
      val textColor = 0L
      TextKt.Text_Nvy7gAk(label,null,textColor,null,0L,null,null,null,0L,null,null,0L,0,false,0,0,null,null,composer, 0,0, 262142)
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd()
      }
    }
  }
}
