/*
 * Holds one shared bold "Enviar Solicitud" label with a RowScope receiver, for button content
 * slots.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@JvmField
internal val textoEnviarSolicitudBaja: @Composable RowScope.() -> Unit = {
    Text("Enviar Solicitud", fontWeight = FontWeight.Bold)
}
