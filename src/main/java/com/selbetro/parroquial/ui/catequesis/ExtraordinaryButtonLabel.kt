/*
 * Renders the bold 11 sp caption for the extraordinary-session button. Because invoke is a
 * RowScope extension operator, it must be called inside row-scoped content.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object ExtraordinaryButtonLabel {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            "⚡ Habilitar Jornada Extraordinaria para esta Fecha",
            color = Color.White,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
