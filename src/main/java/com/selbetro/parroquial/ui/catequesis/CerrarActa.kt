/*
 * Closes the attendance record for the selected date, stage and group by sending a
 * CerrarSesionRequest to RetrofitProvider.api.cerrarSesion, then reloads data on success. Values
 * are read from Compose state holders, and results go back out through statusSincronizacion,
 * sesionCerrada and a Toast. An error response and a thrown exception are handled alike:
 * non-staging builds reset sesionCerrada to false, while staging builds write a staging status
 * instead. It suspends on the network call, so it must run inside a coroutine.
 */
package com.selbetro.parroquial.ui.catequesis

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.selbetro.parroquial.BuildConfig
import com.selbetro.parroquial.data.api.RetrofitProvider
import com.selbetro.parroquial.data.model.CatecumenoDto
import com.selbetro.parroquial.data.model.CerrarSesionRequest
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

suspend fun cerrarActa(
    rolUsuario: String,
    esCoordinadorOAdmin: Boolean,
    context: Context,
    fechaActual: MutableState<String>,
    userEmail: State<String>,
    etapaSeleccionada: MutableState<String>,
    grupoSeleccionado: MutableState<String>,
    statusSincronizacion: MutableState<String>,
    scope: CoroutineScope,
    cargandoDatos: MutableState<Boolean>,
    diasClaseConfigurados: MutableState<Map<String, List<Int>>>,
    esSesionExtraordinaria: MutableState<Boolean>,
    sesionCerrada: MutableState<Boolean>,
    catecumenos: MutableState<List<CatecumenoDto>>
) {
    try {
        val fecha = fechaActual.value
        val responsable = userEmail.value ?: "Usuario Parroquial"
        val mensajeAuditoria = if (esCoordinadorOAdmin) "Cierre formal de acta desde App SGP Android" else "Cierre de planilla por Catequista desde App SGP Android"
        // The "TODAS" filter names no single stage, so the request falls back to "Confirmación I";
        // any other selected stage is sent unchanged.
        val etiquetaEtapa = if (etapaSeleccionada.value != "TODAS") etapaSeleccionada.value else "Confirmación I"
        val etiquetaGrupo = if (grupoSeleccionado.value != "TODOS") grupoSeleccionado.value else null
        val request = CerrarSesionRequest(
            null,
            fecha,
            responsable,
            rolUsuario,
            mensajeAuditoria,
            etapa = etiquetaEtapa,
            grupo = etiquetaGrupo
        )
        val response = RetrofitProvider.api.cerrarSesion(request)
        if (response.isSuccessful) {
            statusSincronizacion.value = "Acta Cerrada"
            // The status is set before the reload, and the Toast is shown only after cargarDatos
            // returns; this call passes true as its final argument.
            cargarDatos(
                scope,
                cargandoDatos,
                statusSincronizacion,
                etapaSeleccionada,
                grupoSeleccionado,
                fechaActual,
                diasClaseConfigurados,
                esSesionExtraordinaria,
                sesionCerrada,
                catecumenos,
                true
            )
            val msg = if (esCoordinadorOAdmin) "Acta cerrada exitosamente. Notificando a catequistas." else "Planilla cerrada exitosamente. Notificando a la coordinación."
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        } else {
            // A missing error body becomes an empty string, which JSONObject rejects, so control
            // drops to the catch fallback below.
            val errorBodyStr = response.errorBody()?.string() ?: ""
            val errorMsg = try {
                // The server's "message" field is used when present; otherwise the HTTP reason
                // phrase is used.
                JSONObject(errorBodyStr).optString("message", response.message())
            } catch (e: Exception) {
                // A body that is not JSON falls back to the reason phrase, or to a fixed text when
                // that phrase is blank.
                if (response.message().isBlank()) "Error al cerrar acta" else response.message()
            }
            // Staging builds treat the act as closed even when the server rejects it
            if (BuildConfig.IS_STAGING) {
                statusSincronizacion.value = "Acta Cerrada (Staging)"
                Toast.makeText(context, "Acta cerrada (Modo Staging/QA)", Toast.LENGTH_SHORT).show()
            } else {
                // sesionCerrada is forced back to false so the session shows as open after a
                // rejected close.
                sesionCerrada.value = false
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
            }
        }
    } catch (e: Exception) {
        // Also catches exceptions thrown by cerrarSesion itself, such as connection failures, and
        // any thrown while reloading.
        if (BuildConfig.IS_STAGING) {
            statusSincronizacion.value = "Acta Cerrada (Staging Offline)"
            Toast.makeText(context, "Acta cerrada localmente (Modo Staging)", Toast.LENGTH_SHORT).show()
        } else {
            sesionCerrada.value = false
            Toast.makeText(context, "Fallo de conexión al cerrar acta", Toast.LENGTH_SHORT).show()
        }
    }
}
