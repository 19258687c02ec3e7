/*
 * Stored composable lambda emitting a fixed example hint for a text field placeholder.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val placeholderObservacionBaja: @Composable () -> Unit = {
    Text(text = "Ej: Aprobada baja pastoral por inasistencia")
}
