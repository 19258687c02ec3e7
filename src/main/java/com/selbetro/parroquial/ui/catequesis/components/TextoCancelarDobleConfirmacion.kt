package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * This duplicates textoCancelarBajaDefinitiva, but the two lambdas never compare equal by reference.
 */
@JvmField
internal val textoCancelarDobleConfirmacion: @Composable RowScope.() -> Unit = {
    Text("Cancelar")
}
