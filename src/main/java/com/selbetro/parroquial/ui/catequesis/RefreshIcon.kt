/*
 * Draws the Material refresh icon described as "Refrescar", tinted with goldPrimary from the
 * theme. It is provided as a composable function object for icon slots.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.selbetro.parroquial.ui.theme.goldPrimary

internal object RefreshIcon : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(Icons.Default.Refresh, "Refrescar", tint = goldPrimary)
    }
}
