/*
 * Cancelar label with a RowScope receiver, the shape a Material3 button content slot expects.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val textoCancelarConfirmacion: @Composable RowScope.() -> Unit = {
    Text(text = "Cancelar")
}
