/*
 * Sends a catechist's request to remove one catechumen, which the user is told was sent to
 * Coordinación, and reloads the catechesis list when the server accepts it. The flow matches
 * darBajaCatecumeno: one actualizarAlumno call, then cargarDatos on success. A rejection or an
 * exception only shows a toast and changes no state.
 */
package com.selbetro.parroquial.ui.catequesis

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.selbetro.parroquial.data.api.RetrofitProvider
import com.selbetro.parroquial.data.model.CatecumenoDto

import kotlinx.coroutines.CoroutineScope

suspend fun solicitarBajaCatecumeno(
    fiel: CatecumenoDto,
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
        // This payload differs from the direct removal in its SOLICITAR_BAJA action and its fixed
        // solicitud_catequista initiative, which does not depend on the selected tab. A null email
        // falls back to Catequista, while an empty one is sent as is.
        val payload = mapOf(
            "id" to fiel.id,
            "personaId" to fiel.id,
            "cedula" to fiel.cedula,
            "accion" to "SOLICITAR_BAJA",
            "motivoBaja" to motivo,
            "iniciativa" to "solicitud_catequista",
            "rol" to rolUsuario,
            "usuario" to (userEmail.value ?: "Catequista")
        )
        val res = RetrofitProvider.api.actualizarAlumno(payload)
        if (res.isSuccessful) {
            Toast.makeText(context, "Solicitud de baja enviada a Coordinación", Toast.LENGTH_SHORT).show()
            cargarDatos(scope, cargandoDatos, statusSincronizacion, etapaSeleccionada, grupoSeleccionado, fechaActual, diasClaseConfigurados, esSesionExtraordinaria, sesionCerrada, catecumenos)
        } else {
            Toast.makeText(context, "Error al enviar solicitud", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        Toast.makeText(context, "Error de red: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
