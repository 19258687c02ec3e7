package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * This duplicates Kt12, but the two lambdas never compare equal by reference.
 */
@JvmField
internal val ComposableSingletonsVerificacionAsistenciaViewKt13: @Composable RowScope.() -> Unit = {
    androidx.compose.material3.Text("Cancelar")
}
