/*
 * Renders "Cancelar" in the theme's secondary text color. Because invoke is a RowScope extension
 * operator, it can only be called inside row-scoped content such as a button body.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.selbetro.parroquial.ui.theme.textSecondary

internal object CancelButtonLabel {
    @Composable
    operator fun RowScope.invoke() {
        Text("Cancelar", color = textSecondary)
    }
}
