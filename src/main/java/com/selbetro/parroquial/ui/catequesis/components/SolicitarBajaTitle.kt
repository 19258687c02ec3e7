package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.selbetro.parroquial.ui.theme.TextPrimary

internal object SolicitarBajaTitle {
    /**
     * The title color comes from the theme's TextPrimary, unlike the fixed-color 16sp title in
     * DictaminarBajaTitle.
     */
    val content: @Composable () -> Unit = {
        Text(
            text = "Solicitar Baja a Coordinación",
            color = TextPrimary,
            fontWeight = FontWeight.Bold,
            fontSize = 16.sp
        )
    }
}
