/*
 * Defines a title composable with a literal color, 16sp size and Black weight; because the color
 * is fixed, theme changes never alter it.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@JvmField
internal val tituloDobleConfirmacion: @Composable () -> Unit = {
    Text("⚠️ DOBLE CONFIRMACIÓN REQUERIDA", color = Color(0xFFEF4444), fontSize = 16.sp, fontWeight = FontWeight.Black)
}
