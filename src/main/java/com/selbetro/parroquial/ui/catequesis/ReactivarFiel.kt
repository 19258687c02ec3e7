/*
 * Reinserts a catechumen by sending a map with accion "REINSERTAR" to actualizarAlumno and
 * reloading the list through cargarDatos when the call succeeds. An error response or a thrown
 * exception only shows a Toast and leaves every state holder untouched.
 */
package com.selbetro.parroquial.ui.catequesis

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.selbetro.parroquial.data.api.RetrofitProvider
import com.selbetro.parroquial.data.model.CatecumenoDto
import kotlinx.coroutines.CoroutineScope

suspend fun reactivarFiel(
    fiel: CatecumenoDto,
    rolUsuario: String,
    context: Context,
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
        // An empty email is recorded as "Coordinador".
        val responsable = userEmail.value.ifEmpty { "Coordinador" }
        // The same fiel.id is sent under both "id" and "personaId", alongside the cedula.
        val reactivarReq = mapOf(
            "id" to fiel.id,
            "personaId" to fiel.id,
            "cedula" to fiel.cedula,
            "accion" to "REINSERTAR",
            "rol" to rolUsuario,
            "usuario" to responsable
        )
        val response = RetrofitProvider.api.actualizarAlumno(reactivarReq)
        if (response.isSuccessful) {
            Toast.makeText(context, "Fiel reactivado canónicamente", Toast.LENGTH_SHORT).show()
            // The success Toast is shown before the reload, and this call passes one argument
            // fewer than cerrarActa does.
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
                catecumenos
            )
        } else {
            Toast.makeText(context, "Error al reactivar fiel", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        // A null exception message is shown as the text "null" by string interpolation.
        Toast.makeText(context, "Error de red: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
