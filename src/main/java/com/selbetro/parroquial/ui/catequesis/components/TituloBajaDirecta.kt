/*
 * Stored composable lambda rendering a bold 16 sp title in a fixed color, suited to a title slot.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal val tituloBajaDirecta: @Composable () -> Unit = {
    val sp = 16.sp
    val bold = FontWeight.Bold
    val color = Color(4293870660)
    Text(text = "Baja Directa por Coordinación", color = color, fontSize = sp, fontWeight = bold)
}
