/*
 * Sends a coordinator's confirmed withdrawal of one catechumen to the server and reports the
 * outcome with a toast. On success it passes the caller's screen state holders on to cargarDatos.
 */
package com.selbetro.parroquial.ui.catequesis

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.selbetro.parroquial.data.api.RetrofitProvider
import com.selbetro.parroquial.data.model.CatecumenoDto

import kotlinx.coroutines.CoroutineScope
import android.widget.Toast

suspend fun darBaja(c: CatecumenoDto, dictamen: String, rolUsuario: String, context: Context, userEmail: State<String?>, scope: CoroutineScope, cargandoDatos: MutableState<Boolean>, statusSincronizacion: MutableState<String>, etapaSeleccionada: MutableState<String>, grupoSeleccionado: MutableState<String>, fechaActual: MutableState<String>, diasClaseConfigurados: MutableState<Map<String, List<Int>>>, esSesionExtraordinaria: MutableState<Boolean>, sesionCerrada: MutableState<Boolean>, catecumenos: MutableState<List<CatecumenoDto>>) {
    try {
        // The same id goes under both "id" and "personaId". DAR_BAJA with dictamen_coordinador
        // marks this as the coordinator's decision, and dictamen is sent as the reason. The user
        // is "Coordinador" when currentUserEmail returns null.
        val payload = mapOf(
            "id" to c.id,
            "personaId" to c.id,
            "cedula" to c.cedula,
            "accion" to "DAR_BAJA",
            "motivoBaja" to dictamen,
            "iniciativa" to "dictamen_coordinador",
            "rol" to rolUsuario,
            "usuario" to (currentUserEmail(userEmail) ?: "Coordinador")
        )
        // The call suspends until the server answers. An error status comes back as a
        // non-successful response, while anything thrown lands in the catch.
        val response = RetrofitProvider.api.actualizarAlumno(payload)
        if (response.isSuccessful()) {
            Toast.makeText(context, "Baja canónica confirmada y auditada", Toast.LENGTH_SHORT).show()
            // Reloading happens only after a successful update, using the same state holders the
            // caller passed in.
            cargarDatos(scope, cargandoDatos, statusSincronizacion, etapaSeleccionada, grupoSeleccionado, fechaActual, diasClaseConfigurados, esSesionExtraordinaria, sesionCerrada, catecumenos)
        } else {
            Toast.makeText(context, "Error al confirmar baja", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        // The toast shows the exception's message, which can be null.
        Toast.makeText(context, "Error de red: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
