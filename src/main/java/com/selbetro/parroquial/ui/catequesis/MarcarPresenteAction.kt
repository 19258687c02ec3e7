/*
 * Builds a click handler that records one catechumen as present by forwarding the screen's shared
 * attendance state to actualizarAsistencia with the fixed status "PRESENTE". The caller creates
 * the handler, and the work happens only when the returned lambda runs.
 */
package com.selbetro.parroquial.ui.catequesis

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.selbetro.parroquial.data.model.CatecumenoDto

import java.text.SimpleDateFormat

import kotlinx.coroutines.CoroutineScope

/**
 * Returns a lambda rather than acting at once. The MutableState arguments are passed as
 * references, so a later call sees their values at that moment. The plain values esFechaFutura,
 * esCoordinadorOAdmin and rolUsuario are captured when the lambda is built and stay frozen until
 * it is rebuilt.
 */
fun MarcarPresenteAction(
        cat: CatecumenoDto,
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
        userEmail: State<String>
): () -> Unit = {
    actualizarAsistencia(
            dateFormat,
            context,
            esFechaFutura,
            esCoordinadorOAdmin,
            scope,
            catecumenos,
            etapaSeleccionada,
            fechaActual,
            diasClaseConfigurados,
            forzarHabilitacionExtraordinaria,
            esSesionExtraordinaria,
            sesionCerrada,
            rolUsuario,
            guardandoEstado,
            statusSincronizacion,
            userEmail,
            cat.id,
            "PRESENTE"
    )
}
