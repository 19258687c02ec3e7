/*
 * Preselects the first of the user's groups, but only when rolUsuario equals CATEQUISTA ignoring
 * case; otherwise, or with no groups, grupoSeleccionado is left untouched.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class AsignarGrupoCatequista(
    private val rolUsuario: String,
    private val userGrupos: State<List<String>>,
    private val grupoSeleccionado: MutableState<String>
) {
    operator fun invoke() {
        if (userGrupos.value.isNotEmpty() && rolUsuario.equals("CATEQUISTA", ignoreCase = true)) {
                grupoSeleccionado.value = userGrupos.value.first()
                        }
        }
}
