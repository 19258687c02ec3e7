/*
 * Callback that passes the student in c to onSelectFiel each time it is invoked.
 */
package com.selbetro.parroquial.ui.catequesis.components

import com.selbetro.parroquial.data.model.CatecumenoDto

internal class SeleccionarAlumnoAction(
    private val onSelectFiel: (CatecumenoDto) -> Unit,
    private val c: CatecumenoDto
) : Function0<Unit> {
    override fun invoke() {
        onSelectFiel(c)
    }
}
