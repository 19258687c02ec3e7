package com.selbetro.parroquial.ui.catequesis

import androidx.compose.runtime.MutableState

// If the selected group is no longer available, a catechist falls back to their first group, everyone else to "TODOS".
fun sincronizarGrupoSeleccionado(
    gruposDisponibles: List<String>,
    rolUsuario: String,
    grupoSeleccionado: MutableState<String>
) {
    if (grupoSeleccionado.value != "TODOS" && grupoSeleccionado.value !in gruposDisponibles) {
        grupoSeleccionado.value = if (rolUsuario.equals("CATEQUISTA", ignoreCase = true) && gruposDisponibles.isNotEmpty()) {
            gruposDisponibles.first()
        } else {
            "TODOS"
        }
    }
}
