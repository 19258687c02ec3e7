/*
 * Invoking this () -> Unit stores its catechumen in a shared state holder, which selects it for
 * justification.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.runtime.MutableState

import com.selbetro.parroquial.data.model.CatecumenoDto

class SeleccionarParaJustificar(private val cat: CatecumenoDto, private val alumnoParaJustificar: MutableState<CatecumenoDto?>) : () -> Unit {
    override fun invoke() {
        setAlumnoParaJustificar(alumnoParaJustificar, cat)
    }
}

/** Opens the justification modal for cat. */
fun setAlumnoParaJustificar(alumnoParaJustificar: MutableState<CatecumenoDto?>, cat: CatecumenoDto) {
    // Assigning replaces any earlier selection.
    alumnoParaJustificar.value = cat
}
