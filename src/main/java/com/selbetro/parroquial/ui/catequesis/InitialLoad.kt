/*
 * Starts a single data load on the given scope, writing its results into the shared Compose
 * states.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.runtime.MutableState
import com.selbetro.parroquial.data.model.CatecumenoDto
import kotlinx.coroutines.CoroutineScope

fun initialLoad(
    scope: CoroutineScope,
    cargandoDatos: MutableState<Boolean>,
    statusSincronizacion: MutableState<String>,
    etapaSeleccionada: MutableState<String>,
    grupoSeleccionado: MutableState<String>,
    fechaActual: MutableState<String>,
    diasClaseConfigurados: MutableState<Map<String, List<Int>>>,
    esSesionExtraordinaria: MutableState<Boolean>,
    sesionCerrada: MutableState<Boolean>,
    catecumenos: MutableState<List<CatecumenoDto>>
) {
    // cargarDatos is called from a non-suspend function, so it cannot itself suspend; resetStatus
    // keeps its default here, while the periodic and SSE reloads pass true.
    scope.cargarDatos(
        cargandoDatos,
        statusSincronizacion,
        etapaSeleccionada,
        grupoSeleccionado,
        fechaActual,
        diasClaseConfigurados,
        esSesionExtraordinaria,
        sesionCerrada,
        catecumenos
    )
}
