package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * This has the same text as Kt13 and Kt17 but is kept as its own instance.
 */
@JvmField
internal val ComposableSingletonsVerificacionAsistenciaViewKt12: @Composable RowScope.() -> Unit = {
    androidx.compose.material3.Text("Cancelar")
}
