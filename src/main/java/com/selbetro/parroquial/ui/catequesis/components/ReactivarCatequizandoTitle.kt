package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

internal object ReactivarCatequizandoTitle {
    /**
     * Uses the same opaque tint as the Restore icon in ReactivarCatequizandoIcon, so change both together to keep
     * them matching.
     */
    val content: @Composable () -> Unit = {
        Text(
            text = "Reactivar Catequizando",
            color = Color(0xFF10B981),
            fontWeight = FontWeight.Bold
        )
    }
}
