package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsFielDetalleModalKt23 {
    /**
     * Kt4 holds identical text; editing one leaves the other unchanged.
     */
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(text = "Cancelar")
    }
}
