/*
 * Saves one student's attendance mark on the server and reflects it in the Compose state the
 * screen reads. A card button goes through the click form, which checks the date and class-day
 * rules and then launches guardarAsistenciaIndividualTurso. That function runs the core
 * actualizarAsistencia inside coroutineScope, so the network job has finished before the status is
 * read. The card's estadoAsistencia is changed only if that status is "Sincronizado". All three
 * functions share the same MutableState holders for the saving flag, the status text, the student
 * list and the current date.
 */
package com.selbetro.parroquial.ui.catequesis

import android.content.Context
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
import kotlinx.coroutines.coroutineScope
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
        // These are set before the try, so the finally block clears the saving flag on every
        // outcome.
        guardandoEstado.value = true
        statusSincronizacion.value = "Guardando..."
        try {
            // This can be null if catId is not in the list; the mark is still sent, and the etapa
            // then comes from the fallback below.
            val catecumeno = catecumenos.value.find { it.id == catId }
            // horaMarcacion is the device clock's time at the moment of sending, in 24-hour
            // HH:mm:ss form.
            val itemAsistencia = ItemGuardarAsistencia(
                alumnoId = catId,
                estado = nuevoEstado,
                horaMarcacion = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date()),
                observaciones = observaciones
            )
            // For example, with no matching student and etapaSeleccionada "TODAS", the request
            // carries etapa "Confirmación I". A missing email is sent as marcadoPor "Coordinador".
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
            // Any exception thrown while building or sending the request is reported with this
            // same status text.
            statusSincronizacion.value = "Fallo de red"
        } finally {
            guardandoEstado.value = false
        }
    }
}

/**
 * Saves one mark of cat for fechaActual (the save above) and, once the server has taken it, shows
 * it on the student's card. observacion is the note sent with the mark.
 */
suspend fun guardarAsistenciaIndividualTurso(
    estado: String,
    observacion: String?,
    cat: CatecumenoDto,
    esFechaFutura: Boolean,
    context: Context,
    dateFormat: SimpleDateFormat,
    catecumenos: MutableState<List<CatecumenoDto>>,
    etapaSeleccionada: MutableState<String>,
    fechaActual: MutableState<String>,
    diasClaseConfigurados: MutableState<Map<String, List<Int>>>,
    forzarHabilitacionExtraordinaria: MutableState<Boolean>,
    esSesionExtraordinaria: MutableState<Boolean>,
    sesionCerrada: MutableState<Boolean>,
    userEmail: State<String>,
    rolUsuario: String,
    guardandoEstado: MutableState<Boolean>,
    statusSincronizacion: MutableState<String>
) {
    coroutineScope {
        actualizarAsistencia(this, cat.id, estado, observacion ?: "", rolUsuario, guardandoEstado, statusSincronizacion, catecumenos, fechaActual, etapaSeleccionada, userEmail)
    }
    // coroutineScope does not return until the launched save finishes, so this reads the result of
    // that save.
    if (statusSincronizacion.value == "Sincronizado") {
        catecumenos.value = catecumenos.value.map { if (it.id == cat.id) it.copy(estadoAsistencia = estado) else it }
    }
}

/**
 * The click form (MarcarPresenteAction, MarcarAusente): the checks of the card's buttons — never a
 * future date; outside the class days only with an enabled jornada or as coordinator — then the
 * same save.
 */
fun actualizarAsistencia(
    dateFormat: SimpleDateFormat,
    context: Context,
    esFechaFutura: Boolean,
    esCoordinadorOAdmin: Boolean,
    scope: CoroutineScope,
    catecumenos: MutableState<List<CatecumenoDto>>,
    etapaSeleccionada: MutableState<String>,
    fechaActual: MutableState<String>,
    diasClaseConfigurados: MutableState<Map<String, List<Int>>>,
    forzarHabilitacionExtraordinaria: MutableState<Boolean>,
    esSesionExtraordinaria: MutableState<Boolean>,
    sesionCerrada: MutableState<Boolean>,
    rolUsuario: String,
    guardandoEstado: MutableState<Boolean>,
    statusSincronizacion: MutableState<String>,
    userEmail: State<String>,
    catId: String,
    estado: String
) {
    // A tap on an id that is not in the list does nothing.
    val cat = catecumenos.value.find { it.id == catId } ?: return
    // A future date stops the save for every role, coordinators included.
    if (esFechaFutura) return
    val etapa = cat.etapa.ifEmpty { etapaSeleccionada.value }
    val hoy = fechaActual.value
    // The mark is blocked only when all four checks are false. Any one of them, such as a forced
    // extraordinary session, lets it through.
    val bloqueado = !esFechaLectiva(hoy, context) &&
        !esDiaLectivoParaAlumno(etapa, hoy, dateFormat, diasClaseConfigurados.value) &&
        !forzarHabilitacionExtraordinaria.value &&
        !esSesionExtraordinaria.value
    if (!bloqueado || esCoordinadorOAdmin) {
        scope.launch {
            // No note is passed here, so the request is sent with empty observaciones.
            guardarAsistenciaIndividualTurso(estado, null, cat, esFechaFutura, context, dateFormat, catecumenos, etapaSeleccionada, fechaActual, diasClaseConfigurados, forzarHabilitacionExtraordinaria, esSesionExtraordinaria, sesionCerrada, userEmail, rolUsuario, guardandoEstado, statusSincronizacion)
        }
    }
}
