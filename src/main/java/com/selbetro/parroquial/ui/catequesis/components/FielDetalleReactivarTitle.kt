/*
 * Holds one shared title composable: bold reactivation text tinted with the GreenSuccess constant
 * from the theme package.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.selbetro.parroquial.ui.theme.GreenSuccess

/**
 * As an object, its content lambda is a single instance shared by every caller.
 */
internal object FielDetalleReactivarTitle {
    /**
     * The fixed GreenSuccess colour ignores the theme, unlike the FielDetalleSolicitarBajaTitle
     * title.
     */
    val content: @Composable () -> Unit = {
        Text(
            text = "Reactivar / Reinsertar Fiel",
            color = GreenSuccess,
            fontWeight = FontWeight.Bold,
        )
    }
}
