/*
 * Supplies one fixed dark Material 3 colour scheme and a composable wrapper that applies it to the
 * content it encloses.
 */
package com.caldelia.traductormejorada.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Roles not set here keep the darkColorScheme defaults; each base colour set here is paired with
 * its matching on-colour.
 */
private val Scheme = darkColorScheme(
    primary = Color(0xFF38BDF8),
    onPrimary = Color(0xFF082F49),
    primaryContainer = Color(0xFF0C4A6E),
    onPrimaryContainer = Color(0xFFBAE6FD),
    secondary = Color(0xFF4ADE80),
    onSecondary = Color(0xFF052E16),
    background = Color(0xFF0B0F0D),
    onBackground = Color(0xFFE8F5EC),
    surface = Color(0xFF121815),
    onSurface = Color(0xFFE8F5EC),
    surfaceVariant = Color(0xFF1B2420),
    onSurfaceVariant = Color(0xFFA8BDB0),
    error = Color(0xFFF87171),
    outline = Color(0xFF2A3A32),
)

/**
 * No light scheme or system setting is checked, so the dark scheme always applies.
 */
@Composable
fun TraductorMejoradaTheme(content: @Composable () -> Unit) {
    // Only colours are customised; typography and shapes keep the MaterialTheme defaults.
    MaterialTheme(colorScheme = Scheme, content = content)
}
