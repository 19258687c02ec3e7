/*
 * Sends a direct canonical removal of one catechumen to the server and, once the server accepts
 * it, reloads the catechesis list with the shared screen state. A payload map goes to
 * actualizarAlumno, and success triggers cargarDatos. A rejected response or a thrown exception
 * only shows a toast and leaves every state holder untouched.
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
    fiel: CatecumenoDto, 
    motivo: String,
    rolUsuario: String,
    context: Context,
    selectedTab: MutableState<Int>,
    userEmail: State<String>,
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
        // The same fiel.id fills both id and personaId. Tab index 2 marks the removal as coming
        // from the high-role roster, and any other tab marks it as a direct coordinator action. An
        // empty email is sent as Coordinador.
        val payload = mapOf(
            "id" to fiel.id,
            "personaId" to fiel.id,
            "cedula" to fiel.cedula,
            "accion" to "DAR_BAJA",
            "motivoBaja" to motivo,
            "iniciativa" to (if (selectedTab.value == 2) "baja_padron_fieles_rol_alto" else "coordinador_directo"),
            "rol" to rolUsuario,
            "usuario" to userEmail.value.ifEmpty { "Coordinador" }
        )
        val res = RetrofitProvider.api.actualizarAlumno(payload)
        if (res.isSuccessful) {
            Toast.makeText(context, "Fiel dado de baja canónicamente", Toast.LENGTH_SHORT).show()
            cargarDatos(scope, cargandoDatos, statusSincronizacion, etapaSeleccionada, grupoSeleccionado, fechaActual, diasClaseConfigurados, esSesionExtraordinaria, sesionCerrada, catecumenos)
        } else {
            Toast.makeText(context, "Error al dar de baja", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        Toast.makeText(context, "Error de red: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
