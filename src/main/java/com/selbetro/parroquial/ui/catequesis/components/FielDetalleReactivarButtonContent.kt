/*
 * Supplies the bold label of the reactivation button; with no color set, it follows the enclosing
 * button's content color.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal object FielDetalleReactivarButtonContent {
    val content: @Composable RowScope.() -> Unit = {
        Text(text = "Reactivar", fontWeight = FontWeight.Bold)
    }
}
