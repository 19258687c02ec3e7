package com.selbetro.parroquial.ui.catequesis

import androidx.compose.runtime.MutableState
import com.selbetro.parroquial.data.model.CapillaDto

fun selectFirstCapilla(
    capillasFiltradas: List<CapillaDto>,
    capillaSeleccionadaId: MutableState<String>
) {
    // An empty or stale id falls back to the first capilla. An empty list leaves the selection
    // untouched.
    if (capillasFiltradas.isNotEmpty()) {
        val haySeleccionValida = capillasFiltradas.any { it.id == capillaSeleccionadaId.value }
        if (!haySeleccionValida) {
            capillaSeleccionadaId.value = capillasFiltradas.first().id
        }
    }
}
