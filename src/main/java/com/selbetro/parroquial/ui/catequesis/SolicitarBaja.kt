/*
 * Sends a catechist's request to withdraw one catechumen to the server and toasts the outcome. On
 * success it passes the caller's screen state holders on to cargarDatos.
 */
package com.selbetro.parroquial.ui.catequesis

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.selbetro.parroquial.data.api.RetrofitProvider
import com.selbetro.parroquial.data.model.CatecumenoDto

import kotlinx.coroutines.CoroutineScope
import android.widget.Toast

suspend fun solicitarBaja(c: CatecumenoDto, motivo: String, rolUsuario: String, context: Context, userEmail: State<String?>, scope: CoroutineScope, cargandoDatos: MutableState<Boolean>, statusSincronizacion: MutableState<String>, etapaSeleccionada: MutableState<String>, grupoSeleccionado: MutableState<String>, fechaActual: MutableState<String>, diasClaseConfigurados: MutableState<Map<String, List<Int>>>, esSesionExtraordinaria: MutableState<Boolean>, sesionCerrada: MutableState<Boolean>, catecumenos: MutableState<List<CatecumenoDto>>) {
    try {
        // Uses the same keys as darBaja, but with SOLICITAR_BAJA and solicitud_catequista, so the
        // server records a request rather than a decision. The user is "Catequista" when
        // currentUserEmail returns null.
        val payload = mapOf(
            "id" to c.id,
            "personaId" to c.id,
            "cedula" to c.cedula,
            "accion" to "SOLICITAR_BAJA",
            "motivoBaja" to motivo,
            "iniciativa" to "solicitud_catequista",
            "rol" to rolUsuario,
            "usuario" to (currentUserEmail(userEmail) ?: "Catequista")
        )
        // An error status returns as a non-successful response, while thrown failures go to the
        // catch.
        val response = RetrofitProvider.api.actualizarAlumno(payload)
        if (response.isSuccessful()) {
            Toast.makeText(context, "Solicitud de baja enviada a Coordinación", Toast.LENGTH_SHORT).show()
            // Reload runs only after success, with the caller's own state holders.
            cargarDatos(scope, cargandoDatos, statusSincronizacion, etapaSeleccionada, grupoSeleccionado, fechaActual, diasClaseConfigurados, esSesionExtraordinaria, sesionCerrada, catecumenos)
        } else {
            Toast.makeText(context, "Error al enviar solicitud", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        // Any exception from the request ends here, and its message is shown.
        Toast.makeText(context, "Error de red: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
