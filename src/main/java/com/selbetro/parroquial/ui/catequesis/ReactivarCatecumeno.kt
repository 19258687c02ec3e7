/*
 * Sends a REINSERTAR update to reactivate one catecumeno through the shared Retrofit API, shows a
 * Toast with the outcome and, only on a success status, calls cargarDatos. It reads none of the
 * scope or MutableState arguments and only forwards them.
 */
package com.selbetro.parroquial.ui.catequesis

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.selbetro.parroquial.data.api.RetrofitProvider
import com.selbetro.parroquial.data.model.CatecumenoDto
import kotlinx.coroutines.CoroutineScope

suspend fun reactivarCatecumeno(
    c: CatecumenoDto,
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
        // No reason field is sent here; the id still fills both id and personaId, and a null email
        // becomes Coordinador.
        val map = mapOf(
            "id" to c.id, "personaId" to c.id, "cedula" to c.cedula, "accion" to "REINSERTAR",
            "iniciativa" to "reactivacion_verificacion", "rol" to rolUsuario, "usuario" to (userEmail.value ?: "Coordinador")
        )
        val res = RetrofitProvider.api.actualizarAlumno(map)
        if (res.isSuccessful) {
            Toast.makeText(context, "Catequizando reactivado canónicamente", Toast.LENGTH_SHORT).show()
            // cargarDatos runs inside the try, so its exceptions also end in the network-error
            // Toast.
            cargarDatos(scope, cargandoDatos, statusSincronizacion, etapaSeleccionada, grupoSeleccionado, fechaActual, diasClaseConfigurados, esSesionExtraordinaria, sesionCerrada, catecumenos)
        } else Toast.makeText(context, "Error al reactivar alumno", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) { Toast.makeText(context, "Error de red: ${e.message}", Toast.LENGTH_SHORT).show() }
}
