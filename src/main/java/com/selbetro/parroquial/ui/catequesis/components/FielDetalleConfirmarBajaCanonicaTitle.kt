package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

internal object FielDetalleConfirmarBajaCanonicaTitle {
    /**
     * Uses the same 0xFFEF4444 as the FielDetalleBajaCanonicaButtonContent icon tint; change both together to keep them matching.
     */
    val content: @Composable () -> Unit = {
        Text(
            text = "Confirmar Baja Canónica",
            color = Color(0xFFEF4444),
            fontWeight = FontWeight.Bold,
        )
    }
}
