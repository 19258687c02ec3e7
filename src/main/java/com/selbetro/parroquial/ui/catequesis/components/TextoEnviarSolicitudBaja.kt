package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@JvmField
internal val textoEnviarSolicitudBaja: @Composable RowScope.() -> Unit = {
    androidx.compose.material3.Text("Enviar Solicitud", fontWeight = FontWeight.Bold)
}
