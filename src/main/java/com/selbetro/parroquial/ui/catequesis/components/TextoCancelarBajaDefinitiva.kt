package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * This has the same text as textoCancelarDobleConfirmacion and textoCancelarReactivacion but is kept as its own instance.
 */
@JvmField
internal val textoCancelarBajaDefinitiva: @Composable RowScope.() -> Unit = {
    Text("Cancelar")
}
