/*
 * Draws the theme switch icon in gold, choosing it from whether dark theme is active.
 */
package com.selbetro.parroquial.ui.login

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.selbetro.parroquial.ui.theme.goldPrimary

/** Icono de cambio de tema. */
@Composable
fun ThemeToggleIcon(isDarkThemeActive: Boolean) {
    // The icon shows the mode a tap switches to: LightMode while dark is active and DarkMode
    // otherwise, the same value saveThemeMode stores.
    Icon(
        if (isDarkThemeActive) Icons.Default.LightMode else Icons.Default.DarkMode,
        "Cambiar tema", tint = goldPrimary
    )
}
