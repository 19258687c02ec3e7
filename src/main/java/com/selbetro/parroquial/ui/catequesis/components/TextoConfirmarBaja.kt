/*
 * Bold confirm-and-remove label with a RowScope receiver, so it can be passed directly as a
 * Material3 button's content.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal val textoConfirmarBaja: @Composable RowScope.() -> Unit = {
    Text(text = "Confirmar y Dar de Baja", fontWeight = FontWeight.Bold)
}
