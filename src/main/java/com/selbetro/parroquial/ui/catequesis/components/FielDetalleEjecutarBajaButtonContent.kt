/*
 * Supplies the bold label of the button that executes a withdrawal; its color comes from the
 * enclosing button's content color.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal object FielDetalleEjecutarBajaButtonContent {
    val content: @Composable RowScope.() -> Unit = {
        Text(text = "Ejecutar Baja", fontWeight = FontWeight.Bold)
    }
}
