/*
 * Shows the favourite icon for the current translation. It builds a Translation from the two
 * language codes and the input and output text, and asks the HistoryStore whether that entry is a
 * favourite. It then draws a filled or an outlined heart in the theme's primary colour.
 * TranslateScreenFavoriteIcon creates this object and runs it at once.
 */
package com.caldelia.traductormejorada.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer

import com.caldelia.traductormejorada.data.HistoryStore
import com.caldelia.traductormejorada.data.Languages
import com.caldelia.traductormejorada.data.Translation

import kotlin.Unit

internal class FavoriteIconContent(val history: HistoryStore, val source: MutableState<Languages.Lang>, val target: MutableState<Languages.Lang>, val input: MutableState<String>, val output: MutableState<String>) : Function2<Composer, Int, Unit> {
  override operator fun invoke(composer: Composer, changed: Int) {
    // TranslateScreenFavoriteIcon passes 0 for changed, and 0 and 3 is 0, not 2, so the body is
    // always composed from that entry point.
    if (changed and 3 == 2 && composer.skipping) { composer.skipToGroupEnd() } else {
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(1708868917,changed,-1,"com.caldelia.traductormejorada.ui.TranslateScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TranslateScreen.kt:194)")
      }
      // The four state values are read during composition, so Compose recomposes this content when
      // any of them changes and the heart follows edits and swaps.
      val favorite = history.isFavorite(Translation(source.value.code,target.value.code,input.value,output.value))
      val imageVector = if (favorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder
      val contentDescription = "Favorito"
      runComposable(composer) {
        val tint = MaterialTheme.colorScheme.primary
        Icon(imageVector, contentDescription, tint = tint)
      }
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd()
      }
    }
  }
}

@Composable
internal fun TranslateScreenFavoriteIcon(history: HistoryStore, source: MutableState<Languages.Lang>, target: MutableState<Languages.Lang>, input: MutableState<String>, output: MutableState<String>) =
  FavoriteIconContent(history, source, target, input, output)(currentComposer, 0)
