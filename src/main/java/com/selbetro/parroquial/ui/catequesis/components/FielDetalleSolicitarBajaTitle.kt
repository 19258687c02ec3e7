package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.selbetro.parroquial.ui.theme.TextPrimary

internal object FielDetalleSolicitarBajaTitle {
    /**
     * TextPrimary is read during composition, so this title follows the current theme; it
     * needs no RowScope.
     */
    val content: @Composable () -> Unit = {
        Text(
            text = "Solicitar Baja de Catecúmeno",
            color = TextPrimary,
            fontWeight = FontWeight.Bold,
        )
    }
}
