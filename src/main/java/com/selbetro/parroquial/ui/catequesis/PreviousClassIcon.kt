/*
 * Draws a left chevron described as "Clase anterior", tinted with the theme's primary text color.
 * It is exposed as a composable function object for icon slots.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.selbetro.parroquial.ui.theme.textPrimary

internal object PreviousClassIcon : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(Icons.Default.ChevronLeft, "Clase anterior", tint = textPrimary)
    }
}
