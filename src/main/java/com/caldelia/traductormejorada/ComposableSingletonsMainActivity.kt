/*
 * Holds two fixed composable lambdas, created once as object fields, for use as items in a lazy
 * list of translation history.
 */
package com.caldelia.traductormejorada

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal object ComposableSingletonsMainActivity {
    
    val historyHeader: @Composable LazyItemScope.() -> Unit = {
        Text("Historial de traducciones", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
    }
    
    /**
     * Uses the theme's onSurfaceVariant colour, so the empty-state text is muted next to the bold
     * heading.
     */
    val emptyHistoryMessage: @Composable LazyItemScope.() -> Unit = {
        Text("Aún no hay traducciones.", color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
    
}
