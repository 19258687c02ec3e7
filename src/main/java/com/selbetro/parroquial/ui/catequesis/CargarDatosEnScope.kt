package com.selbetro.parroquial.ui.catequesis

import androidx.compose.runtime.MutableState
import com.selbetro.parroquial.data.model.CatecumenoDto
import kotlinx.coroutines.CoroutineScope

/** The same load as scope.cargarDatos(…), for callers that pass the scope as an argument. */
fun cargarDatos(
    scope: CoroutineScope,
    cargandoDatos: MutableState<Boolean>,
    statusSincronizacion: MutableState<String>,
    etapaSeleccionada: MutableState<String>,
    grupoSeleccionado: MutableState<String>,
    fechaActual: MutableState<String>,
    diasClaseConfigurados: MutableState<Map<String, List<Int>>>,
    esSesionExtraordinaria: MutableState<Boolean>,
    sesionCerrada: MutableState<Boolean>,
    catecumenos: MutableState<List<CatecumenoDto>>,
    resetStatus: Boolean = false
) = scope.cargarDatos(
    cargandoDatos,
    statusSincronizacion,
    etapaSeleccionada,
    grupoSeleccionado,
    fechaActual,
    diasClaseConfigurados,
    esSesionExtraordinaria,
    sesionCerrada,
    catecumenos,
    resetStatus
)
