package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * This is a third copy of the Cancelar label, so editing it leaves textoCancelarBajaDefinitiva and textoCancelarDobleConfirmacion unchanged.
 */
@JvmField
internal val textoCancelarReactivacion: @Composable RowScope.() -> Unit = {
    Text("Cancelar")
}
