/*
 * Callback that clears the withdrawal-request reason and then sets the student in c as the one the
 * request is for.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.runtime.MutableState
import com.selbetro.parroquial.data.model.CatecumenoDto

internal class SolicitarBajaAction(
    private val c: CatecumenoDto,
    private val motivoSolicitudInput: MutableState<String>,
    private val alumnoParaSolicitarBaja: MutableState<CatecumenoDto?>
) : Function0<Unit> {
    override fun invoke() {
        motivoSolicitudInput.value = ""
        alumnoParaSolicitarBaja.value = c
    }
}
