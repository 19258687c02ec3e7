/*
 * Draws one attendance option as a rounded outlined box inside a row of options. The caller
 * decides whether it is the current mark and whether it is blocked, and the box only reports taps
 * through onClick.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** One attendance mark button of a card: filled with color when it is the student's mark, dimmed and inert when blocked. */
@Composable
fun RowScope.BotonAsistenciaToggle(
    texto: String,
    seleccionado: Boolean,
    color: Color,
    bloqueado: Boolean,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .alpha(if (bloqueado) 0.4f else 1f)
            .background(if (seleccionado) color else Color.Transparent, RoundedCornerShape(8.dp))
            .border(1.dp, color, RoundedCornerShape(8.dp))
            .selectable(selected = seleccionado, enabled = !bloqueado, onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            texto,
            color = if (seleccionado) Color.White else color,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
