/*
 * Supplies example reasons, such as a move or desertion, as the placeholder of the
 * withdrawal-reason field.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object FielDetalleMotivoBajaPlaceholder {
    val content: @Composable () -> Unit = {
        Text(text = "Ej: Traslado de ciudad, deserción...")
    }
}
