package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object FielDetalleCancelarBajaButtonContent {
    /**
     * FielDetalleCancelarReactivacionButtonContent holds identical text; editing one leaves the other unchanged.
     */
    val content: @Composable RowScope.() -> Unit = {
        Text(text = "Cancelar")
    }
}
