/*
 * Text button that only sets the caller-owned modalReabrirActa flag to false, hiding anything the
 * caller shows while that flag is true.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun CancelarModalButton(modalReabrirActa: MutableState<Boolean>) {
    TextButton(onClick = {
        modalReabrirActa.value = false
    }) {
        Text("Cancelar")
    }
}
