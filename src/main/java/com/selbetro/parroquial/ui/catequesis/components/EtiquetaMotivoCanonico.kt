/*
 * Stored composable lambda emitting one fixed text, usable as a label slot.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val etiquetaMotivoCanonico: @Composable () -> Unit = {
    Text(text = "Motivo canónico")
}
