package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * This is a bold RowScope label, built the same way as the submit labels in textoEnviarSolicitudBaja and JustificacionModalContents.enviarSolicitudButtonContent.
 */
@JvmField
internal val textoReactivarAlumno: @Composable RowScope.() -> Unit = {
    Text("Reactivar Alumno", fontWeight = FontWeight.Bold)
}
