/*
 * Callback that stores the student in c as the pending reactivation target in the shared state and
 * changes nothing else.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.runtime.MutableState
import com.selbetro.parroquial.data.model.CatecumenoDto

internal class ReactivarAlumnoAction(
    private val c: CatecumenoDto,
    private val alumnoParaReactivar: MutableState<CatecumenoDto?>
) : Function0<Unit> {
    override fun invoke() {
        alumnoParaReactivar.value = c
    }
}
