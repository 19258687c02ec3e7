package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsFielDetalleModalKt21 {
    /**
     * Plain content with no receiver; font and colour come from the enclosing slot.
     */
    val `lambda-1`: @Composable () -> Unit = {
        Text(text = "Ej: Traslado de ciudad, deserción...")
    }
}
