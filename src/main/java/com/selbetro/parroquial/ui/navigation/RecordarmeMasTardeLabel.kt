/*
 * Provides a small, theme-aware "remind me later" text label that can be used as the content of a
 * row.
 */
package com.selbetro.parroquial.ui.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.selbetro.parroquial.ui.theme.TextSecondary

/**
 * Typed as a RowScope lambda so it can be passed straight to a row-content slot such as a
 * button's, and its color changes with the light or dark mode.
 */
internal val recordarmeMasTardeLabel: @Composable RowScope.() -> Unit = {
    Text(text = "Recordarme más tarde", color = TextSecondary, fontSize = 12.sp)
}
