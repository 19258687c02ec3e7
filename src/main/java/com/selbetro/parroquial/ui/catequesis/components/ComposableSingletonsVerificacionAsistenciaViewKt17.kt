package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * This is a third copy of the Cancelar label, so editing it leaves Kt12 and Kt13 unchanged.
 */
@JvmField
internal val ComposableSingletonsVerificacionAsistenciaViewKt17: @Composable RowScope.() -> Unit = {
    androidx.compose.material3.Text("Cancelar")
}
