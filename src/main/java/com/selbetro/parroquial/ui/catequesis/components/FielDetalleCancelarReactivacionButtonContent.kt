package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object FielDetalleCancelarReactivacionButtonContent {
    /**
     * Same text as FielDetalleCancelarBajaButtonContent but a separate instance; keep the wording of both consistent.
     */
    val content: @Composable RowScope.() -> Unit = {
        Text(text = "Cancelar")
    }
}
