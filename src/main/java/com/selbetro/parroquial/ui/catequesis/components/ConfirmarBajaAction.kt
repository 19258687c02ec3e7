/*
 * Callback that clears the resolution text and then marks the student in c as the one whose
 * withdrawal is to be confirmed.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.runtime.MutableState
import com.selbetro.parroquial.data.model.CatecumenoDto

internal class ConfirmarBajaAction(
    private val c: CatecumenoDto,
    private val resolucionConfirmarInput: MutableState<String>,
    private val alumnoParaConfirmarBaja: MutableState<CatecumenoDto?>
) : Function0<Unit> {
    override fun invoke() {
        resolucionConfirmarInput.value = ""
        alumnoParaConfirmarBaja.value = c
    }
}
