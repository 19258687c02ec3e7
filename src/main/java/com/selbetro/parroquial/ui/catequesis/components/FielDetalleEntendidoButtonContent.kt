/*
 * Supplies the bold acknowledge-and-return label; its white color is fixed and ignores the content
 * color the enclosing button would give.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

internal object FielDetalleEntendidoButtonContent {
    val content: @Composable RowScope.() -> Unit = {
        Text(text = "Entendido / Volver", color = Color.White, fontWeight = FontWeight.Bold)
    }
}
