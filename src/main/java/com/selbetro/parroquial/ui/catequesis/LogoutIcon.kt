/*
 * Draws the Material logout icon described as "Cerrar sesión". The tint is a fixed ARGB color
 * literal rather than a theme color, so it stays the same across themes.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object LogoutIcon : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(Icons.Default.Logout, "Cerrar sesión", tint = Color(0xFFEF4444))
    }
}
