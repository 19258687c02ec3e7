/*
 * Turns each SSE (action, data) pair into state changes: the acta events set the closed flag,
 * every recognised event reloads the shared states through cargarDatos, and some also show a
 * Toast. The when branches are tested in order, so the exact matches win over the broader
 * substring match at the end; unrecognised actions are only logged.
 */
package com.selbetro.parroquial.ui.catequesis

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.selbetro.parroquial.data.model.CatecumenoDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class SseEventHandler(
    private val context: Context,
    private val rolUsuario: String,
    private val sesionCerrada: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val cargandoDatos: MutableState<Boolean>,
    private val statusSincronizacion: MutableState<String>,
    private val etapaSeleccionada: MutableState<String>,
    private val grupoSeleccionado: MutableState<String>,
    private val fechaActual: MutableState<String>,
    private val diasClaseConfigurados: MutableState<Map<String, List<Int>>>,
    private val esSesionExtraordinaria: MutableState<Boolean>,
    private val catecumenos: MutableState<List<CatecumenoDto>>
) : FlowCollector<Pair<String, String>> {
    override suspend fun emit(value: Pair<String, String>) {
        val (accion, datos) = value
        Log.d("CatequesisScreen", "Evento SSE recibido en UI: $accion")
        when {
            // sesionCerrada is set before the reload, so the flag changes at once, before
            // cargarDatos runs.
            accion == "acta_cerrada" -> {
                sesionCerrada.value = true
                scope.cargarDatos(
                    cargandoDatos, statusSincronizacion, etapaSeleccionada, grupoSeleccionado,
                    fechaActual, diasClaseConfigurados, esSesionExtraordinaria, sesionCerrada, catecumenos, resetStatus = true
                )
                Toast.makeText(context, "🔒 El Acta de Asistencia fue cerrada por la Coordinación.", Toast.LENGTH_LONG).show()
            }
            accion == "acta_reabierta" -> {
                sesionCerrada.value = false
                scope.cargarDatos(
                    cargandoDatos, statusSincronizacion, etapaSeleccionada, grupoSeleccionado,
                    fechaActual, diasClaseConfigurados, esSesionExtraordinaria, sesionCerrada, catecumenos, resetStatus = true
                )
                Toast.makeText(context, "🔓 El Acta de Asistencia fue reabierta para correcciones.", Toast.LENGTH_LONG).show()
            }
            // This branch is reached before the substring branch below, so
            // 'justificacion_solicitada', which also contains 'justificacion', gets the role-gated
            // Toast; a 'notificacion_push' whose data lacks 'JUSTIFICACION' falls through and
            // matches on 'push' instead.
            accion == "justificacion_solicitada" || (accion == "notificacion_push" && datos.contains("JUSTIFICACION")) -> {
                scope.cargarDatos(
                    cargandoDatos, statusSincronizacion, etapaSeleccionada, grupoSeleccionado,
                    fechaActual, diasClaseConfigurados, esSesionExtraordinaria, sesionCerrada, catecumenos, resetStatus = true
                )
                // These are case-insensitive substring tests, so a role such as 'coordinador_zona'
                // also qualifies; other roles get the reload without the Toast.
                if (rolUsuario.contains("COORDINADOR", true) || rolUsuario.contains("ADMIN", true) || rolUsuario.contains("PARROCO", true)) {
                    Toast.makeText(context, "📋 Alerta: Nueva solicitud de justificación recibida.", Toast.LENGTH_LONG).show()
                }
            }
            // This catch-all is case-sensitive: for example, 'asistencia_registrada' reloads
            // silently, while 'ASISTENCIA' or 'login' matches nothing and only the log line above
            // records it.
            accion.contains("asistencia") || accion.contains("sync") || accion.contains("push") || accion.contains("justificacion") -> {
                scope.cargarDatos(
                    cargandoDatos, statusSincronizacion, etapaSeleccionada, grupoSeleccionado,
                    fechaActual, diasClaseConfigurados, esSesionExtraordinaria, sesionCerrada, catecumenos, resetStatus = true
                )
            }
        }
    }
}
