/*
 * Routes every event from the SSE client's flow into an SseEventHandler, which updates the shared
 * Compose states and triggers reloads.
 */
package com.selbetro.parroquial.ui.catequesis

import android.content.Context
import androidx.compose.runtime.MutableState
import com.selbetro.parroquial.data.api.SseClient
import com.selbetro.parroquial.data.model.CatecumenoDto
import kotlinx.coroutines.CoroutineScope

suspend fun collectSseEvents(
    sseClient: SseClient,
    context: Context,
    rolUsuario: String,
    sesionCerrada: MutableState<Boolean>,
    scope: CoroutineScope,
    cargandoDatos: MutableState<Boolean>,
    statusSincronizacion: MutableState<String>,
    etapaSeleccionada: MutableState<String>,
    grupoSeleccionado: MutableState<String>,
    fechaActual: MutableState<String>,
    diasClaseConfigurados: MutableState<Map<String, List<Int>>>,
    esSesionExtraordinaria: MutableState<Boolean>,
    catecumenos: MutableState<List<CatecumenoDto>>
) {
    // One handler is built per call and receives each (action, data) pair in order; collect
    // suspends here until the flow completes or the calling coroutine is cancelled.
    sseClient.eventFlow.collect(
        SseEventHandler(
            context, rolUsuario, sesionCerrada, scope, cargandoDatos, statusSincronizacion,
            etapaSeleccionada, grupoSeleccionado, fechaActual, diasClaseConfigurados,
            esSesionExtraordinaria, catecumenos
        )
    )
}
