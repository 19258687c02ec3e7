package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsVerificacionAsistenciaViewKt29 {
    /**
     * A plain label in the default style that captures nothing, so one instance is shared.
     */
    val `lambda-29`: @Composable () -> Unit = {
        Text(text = "Mensaje / Motivo de la baja")
    }
}
