/*
 * Binds one fiel to onSelectFiel as a zero-argument callback that can be passed as a click
 * handler.
 */
package com.selbetro.parroquial.ui.catequesis.components

import com.selbetro.parroquial.data.model.CatecumenoDto

internal class FielesListSelectAction(
    private val onSelectFiel: (CatecumenoDto) -> Unit,
    private val fiel: CatecumenoDto
) : () -> Unit {
    override fun invoke() = onSelectFiel(fiel)
}
