/*
 * Sends a DAR_BAJA update for one catecumeno through the shared Retrofit API, shows a Toast with
 * the outcome and, only on a success status, calls cargarDatos. The scope and MutableState
 * arguments are not read here; they are only forwarded to cargarDatos.
 */
package com.selbetro.parroquial.ui.catequesis

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.selbetro.parroquial.data.api.RetrofitProvider
import com.selbetro.parroquial.data.model.CatecumenoDto
import kotlinx.coroutines.CoroutineScope

suspend fun darBajaCatecumeno(
    c: CatecumenoDto,
    motivo: String,
    rolUsuario: String,
    context: Context,
    userEmail: State<String?>,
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
    try {
        // The catecumeno id is sent under both id and personaId, and a null email is reported as
        // Coordinador.
        val map = mapOf(
            "id" to c.id, "personaId" to c.id, "cedula" to c.cedula, "accion" to "DAR_BAJA",
            "motivoBaja" to motivo, "iniciativa" to "coordinador_directo_doble_confirmacion",
            "rol" to rolUsuario, "usuario" to (userEmail.value ?: "Coordinador")
        )
        val res = RetrofitProvider.api.actualizarAlumno(map)
        // A non-success HTTP status skips the reload.
        if (res.isSuccessful) {
            Toast.makeText(context, "Baja directa con doble confirmación ejecutada y auditada", Toast.LENGTH_SHORT).show()
            cargarDatos(scope, cargandoDatos, statusSincronizacion, etapaSeleccionada, grupoSeleccionado, fechaActual, diasClaseConfigurados, esSesionExtraordinaria, sesionCerrada, catecumenos)
        } else {
            Toast.makeText(context, "Error al dar de baja", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        // Exceptions from the request or from cargarDatos end in a Toast carrying their message
        // instead of propagating to the caller.
        Toast.makeText(context, "Error de red: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
