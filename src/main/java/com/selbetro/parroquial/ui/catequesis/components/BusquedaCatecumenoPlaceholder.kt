/*
 * Supplies the grey 12sp placeholder text of the catechumen search field, which invites a search
 * by name or CI.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal object BusquedaCatecumenoPlaceholder {
    val content: @Composable () -> Unit = {
        Text(
            text = "Buscar por nombre o CI...",
            color = Color.Gray,
            fontSize = 12.sp
        )
    }
}
