package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsVerificacionAsistenciaViewKt2 {
    /**
     * Shares its tint with the PersonOff icon in lambda-26. The leading FF in the color value is
     * full alpha.
     */
    val `lambda-2`: @Composable () -> Unit = {
        Text(
            text = "Dictaminar Solicitud de Baja",
            color = Color(0xFFEF4444),
            fontWeight = FontWeight.Bold,
            fontSize = 16.sp
        )
    }
}
