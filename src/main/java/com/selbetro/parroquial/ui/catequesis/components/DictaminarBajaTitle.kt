package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object DictaminarBajaTitle {
    /**
     * Shares its tint with the PersonOff icon in BajaDirectaButtonContent. The leading FF in the color value is
     * full alpha.
     */
    val content: @Composable () -> Unit = {
        Text(
            text = "Dictaminar Solicitud de Baja",
            color = Color(0xFFEF4444),
            fontWeight = FontWeight.Bold,
            fontSize = 16.sp
        )
    }
}
