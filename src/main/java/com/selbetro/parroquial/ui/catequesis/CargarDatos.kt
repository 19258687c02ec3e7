package com.selbetro.parroquial.ui.catequesis

import androidx.compose.runtime.MutableState
import com.selbetro.parroquial.data.model.CatecumenoDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches cargarDatosCatequesis on this scope. resetStatus = true is the silent reload of the
 * periodic, SSE and after-action paths: the loading flag and the status are left alone.
 */
fun CoroutineScope.cargarDatos(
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
) {
    launch {
        cargarDatosCatequesis(
            resetStatus,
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
}
