/*
 * Bundles one catechumen with the attendance screen's state into a () -> Unit. Invoking that
 * function marks the catechumen AUSENTE through actualizarAsistencia.
 */
package com.selbetro.parroquial.ui.catequesis

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.selbetro.parroquial.data.model.CatecumenoDto

import java.text.SimpleDateFormat

import kotlinx.coroutines.CoroutineScope

/**
 * The constructor captures everything once. Reads through the MutableState holders see current
 * values when invoke runs, but plain values such as esFechaFutura, esCoordinadorOAdmin and
 * rolUsuario stay as they were when the object was built.
 */
class MarcarAusente(private val cat: CatecumenoDto, private val dateFormat: SimpleDateFormat, private val context: Context, private val esFechaFutura: Boolean, private val esCoordinadorOAdmin: Boolean, private val scope: CoroutineScope, private val catecumenos: MutableState<List<CatecumenoDto>>, private val etapaSeleccionada: MutableState<String>, private val fechaActual: MutableState<String>, private val diasClaseConfigurados: MutableState<Map<String, List<Int>>>, private val forzarHabilitacionExtraordinaria: MutableState<Boolean>, private val esSesionExtraordinaria: MutableState<Boolean>, private val sesionCerrada: MutableState<Boolean>, private val rolUsuario: String, private val guardandoEstado: MutableState<Boolean>, private val statusSincronizacion: MutableState<String>, private val userEmail: State<String>) : () -> Unit {
    override fun invoke() {
        // Only cat.id and the fixed status "AUSENTE" are added to the captured arguments. Each
        // invocation makes the same call again.
        actualizarAsistencia(dateFormat, context, esFechaFutura, esCoordinadorOAdmin, scope, catecumenos, etapaSeleccionada, fechaActual, diasClaseConfigurados, forzarHabilitacionExtraordinaria, esSesionExtraordinaria, sesionCerrada, rolUsuario, guardandoEstado, statusSincronizacion, userEmail, cat.id, "AUSENTE")
    }
}
