package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsFielDetalleModalKt4 {
    /**
     * Same text as Kt23 but a separate instance; keep the wording of both consistent.
     */
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(text = "Cancelar")
    }
}
