/*
 * Callable holder for the closure dialog's dismiss button. Invoked during composition, it draws a
 * Cancelar text button that only sets modalCierreConfirmado to false.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Cancel only dismisses the dialog and leaves sesionCerrada untouched.
 */
class CancelarCierreButton(
    private val modalCierreConfirmado: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        TextButton(
                        onClick = { modalCierreConfirmado.value = false }
                    ) {
                        Text(text = "Cancelar")
        }
    }
}
