/*
 * Handles a tap on a fiel's photo: with a usable URL it passes that URL and the full name to
 * onZoomFoto, otherwise it calls onSelectFiel.
 */
package com.selbetro.parroquial.ui.catequesis.components

import com.selbetro.parroquial.data.model.CatecumenoDto

internal class FielesListPhotoAction(
    private val fiel: CatecumenoDto,
    private val onZoomFoto: (String, String) -> Unit,
    private val onSelectFiel: (CatecumenoDto) -> Unit
) : () -> Unit {
    override fun invoke() {
        // A null, empty or whitespace-only URL goes to the profile branch.
        if (!fiel.fotoUrl.isNullOrBlank()) {
            onZoomFoto(fiel.fotoUrl, fiel.nombreCompleto)
        } else {
            // Si no hay foto, abrir el perfil
            onSelectFiel(fiel)
        }
    }
}
