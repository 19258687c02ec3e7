/*
 * Supplies the field label asking for the resolution or canonical reason of a withdrawal.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object FielDetalleMotivoCanonicoLabel {
    val content: @Composable () -> Unit = {
        Text(text = "Resolución / Motivo Canónico")
    }
}
