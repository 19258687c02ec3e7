package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.selbetro.parroquial.ui.theme.GreenSuccess

internal object ReactivarCatequizandoTitle {
    /**
     * Uses the same opaque tint as the Restore icon in ReactivarCatequizandoIcon, so change both together to keep
     * them matching.
     */
    val content: @Composable () -> Unit = {
        Text(
            text = "Reactivar Catequizando",
            color = GreenSuccess,
            fontWeight = FontWeight.Bold
        )
    }
}
