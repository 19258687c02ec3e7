/*
 * Draws a right chevron described as "Siguiente clase", tinted with the theme's primary text
 * color. It is exposed as a composable function object for icon slots.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.selbetro.parroquial.ui.theme.textPrimary

internal object NextClassIcon : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(Icons.Default.ChevronRight, "Siguiente clase", tint = textPrimary)
    }
}
