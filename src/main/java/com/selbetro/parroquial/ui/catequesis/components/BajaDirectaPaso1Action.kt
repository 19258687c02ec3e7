/*
 * Callback that marks the student in c as the target of the first direct-withdrawal step, writing
 * into state the caller owns.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.runtime.MutableState
import com.selbetro.parroquial.data.model.CatecumenoDto

internal class BajaDirectaPaso1Action(
    private val c: CatecumenoDto,
    private val motivoBajaDirectaInput: MutableState<String>,
    private val alumnoParaBajaDirectaPaso1: MutableState<CatecumenoDto?>
) : Function0<Unit> {
    override fun invoke() {
        // Clearing the reason keeps text typed for an earlier student from carrying over.
        motivoBajaDirectaInput.value = ""
        alumnoParaBajaDirectaPaso1.value = c
    }
}
