/*
 * Reloads the shared states every ten seconds for as long as the receiving coroutine stays active.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.runtime.MutableState
import com.selbetro.parroquial.data.model.CatecumenoDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.periodicReload(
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
    // isActive and delay follow the receiver's job, not the scope parameter; cancelling the
    // receiver ends the loop, and delay also throws on cancellation.
    while (isActive) {
        // The wait comes before the load, so the first reload happens ten seconds after the loop
        // begins.
        delay(10000) // 10 segundos
        scope.cargarDatos(
            cargandoDatos,
            statusSincronizacion,
            etapaSeleccionada,
            grupoSeleccionado,
            fechaActual,
            diasClaseConfigurados,
            esSesionExtraordinaria,
            sesionCerrada,
            catecumenos,
            resetStatus = true
        )
    }
}
