/*
 * Asks the server to create an extraordinary session for the current date and stage. On a
 * successful response it marks the session as extraordinary, reloads the screen data through
 * cargarDatos and shows a confirmation toast. The screen state arrives as Compose MutableState
 * holders, which this function and cargarDatos read and write.
 */
package com.selbetro.parroquial.ui.catequesis

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.selbetro.parroquial.data.api.RetrofitProvider
import com.selbetro.parroquial.data.model.CatecumenoDto
import com.selbetro.parroquial.data.model.CrearSesionExtraordinariaRequest
import kotlinx.coroutines.CoroutineScope

suspend fun registrarSesionExtraordinaria(
    context: Context,
    fechaActual: MutableState<String>,
    etapaSeleccionada: MutableState<String>,
    esSesionExtraordinaria: MutableState<Boolean>,
    scope: CoroutineScope,
    cargandoDatos: MutableState<Boolean>,
    statusSincronizacion: MutableState<String>,
    grupoSeleccionado: MutableState<String>,
    diasClaseConfigurados: MutableState<Map<String, List<Int>>>,
    sesionCerrada: MutableState<Boolean>,
    catecumenos: MutableState<List<CatecumenoDto>>
) {
    try {
        val api = RetrofitProvider.api
        // When the selected stage is "TODAS", the request names "Confirmación I" instead; the
        // reason text and the true flag are fixed.
        val req = CrearSesionExtraordinariaRequest(
            fechaActual.value,
            if (etapaSeleccionada.value == "TODAS") "Confirmación I" else etapaSeleccionada.value,
            "Jornada Extraordinaria autorizada por Coordinación",
            true
        )
        val res = api.crearSesionExtraordinaria(req)
        // A response outside the 2xx range changes no state and shows nothing.
        if (res.isSuccessful) {
            // The flag is set before cargarDatos runs, so the reload already reads it as true.
            esSesionExtraordinaria.value = true
            cargarDatos(scope, cargandoDatos, statusSincronizacion, etapaSeleccionada, grupoSeleccionado, fechaActual, diasClaseConfigurados, esSesionExtraordinaria, sesionCerrada, catecumenos, true)
            Toast.makeText(context, "⚡ Jornada Extraordinaria registrada y sincronizada en el sistema.", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        // Los errores se ignoran sin avisar al usuario
    }
}
