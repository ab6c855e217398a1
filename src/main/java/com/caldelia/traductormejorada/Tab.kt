/*
 * Pairs a title with a vector icon; equality compares both fields.
 */
package com.caldelia.traductormejorada

import androidx.compose.ui.graphics.vector.ImageVector

data class Tab(
    val title: String,
    val icon: ImageVector
)
