/*
 * Supplies an example placeholder text for the reason of a withdrawal made on pastoral request.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object FielDetalleBajaPastoralPlaceholder {
    val content: @Composable () -> Unit = {
        Text(text = "Ej: Baja por solicitud pastoral autorizada")
    }
}
