/*
 * Supplies the field label asking for the reason of a withdrawal.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object FielDetalleMotivoBajaLabel {
    val content: @Composable () -> Unit = {
        Text(text = "Motivo de baja")
    }
}
