/*
 * The RowScope receiver lets this plain Cancelar label fill a Material3 button's content slot.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val textoCancelarBajaDirecta: @Composable RowScope.() -> Unit = {
    Text(text = "Cancelar")
}
