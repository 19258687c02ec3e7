package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

internal object FielDetalleReactivarTitle {
    /**
     * The fixed 0xFF10B981 colour is opaque (alpha FF) and ignores the theme, unlike the FielDetalleSolicitarBajaTitle
     * title.
     */
    val content: @Composable () -> Unit = {
        Text(
            text = "Reactivar / Reinsertar Fiel",
            color = Color(0xFF10B981),
            fontWeight = FontWeight.Bold,
        )
    }
}
