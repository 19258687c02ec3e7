package com.selbetro.parroquial.ui.catequesis

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.selbetro.parroquial.data.api.RetrofitProvider
import com.selbetro.parroquial.data.model.CatecumenoDto
import com.selbetro.parroquial.data.model.GuardarAsistenciasRequest
import com.selbetro.parroquial.data.model.ItemGuardarAsistencia

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun actualizarAsistencia(
    scope: CoroutineScope,
    catId: String,
    nuevoEstado: String,
    observaciones: String,
    rolUsuario: String,
    guardandoEstado: MutableState<Boolean>,
    statusSincronizacion: MutableState<String>,
    catecumenos: MutableState<List<CatecumenoDto>>,
    fechaActual: MutableState<String>,
    etapaSeleccionada: MutableState<String>,
    userEmail: State<String?>
) {
    scope.launch {
        guardandoEstado.value = true
        statusSincronizacion.value = "Guardando..."
        try {
            val catecumeno = catecumenos.value.find { it.id == catId }
            val itemAsistencia = ItemGuardarAsistencia(
                alumnoId = catId,
                estado = nuevoEstado,
                horaMarcacion = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date()),
                observaciones = observaciones
            )
            // Stage comes from the learner's record; if not found, the selected stage unless it is
            // "TODAS", else "Confirmación I". Without an email the sender is "Coordinador".
            val requestBody = GuardarAsistenciasRequest(
                fecha = fechaActual.value,
                etapa = catecumeno?.etapa ?: (if (etapaSeleccionada.value != "TODAS") etapaSeleccionada.value else "Confirmación I"),
                asistencias = listOf(itemAsistencia),
                marcadoPor = userEmail.value ?: "Coordinador",
                rol = rolUsuario
            )
            val response = RetrofitProvider.api.guardarAsistencias(requestBody)
            if (response.isSuccessful) {
                statusSincronizacion.value = "Sincronizado"
            } else {
                statusSincronizacion.value = "Error al guardar"
            }
        } catch (e: Exception) {
            // Any exception thrown while building or sending the request lands here, not only
            // network errors.
            statusSincronizacion.value = "Fallo de red"
        } finally {
            // Runs after success, HTTP error and exception alike, so the saving flag never stays
            // true.
            guardandoEstado.value = false
        }
    }
}
