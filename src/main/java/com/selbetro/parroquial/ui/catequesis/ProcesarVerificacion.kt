/*
 * Routes the Verificación tab's four actions to their senders. Each function is an expression body
 * that forwards the alumno, its text argument where it has one, the role, context, user email,
 * scope and every screen state holder, in the same order. Each returns whatever its sender
 * returns. None of them checks input or touches state itself. Because the state holders are passed
 * by reference, any change a sender makes to them is what the screen reads next. Adding a state
 * holder means changing all four signatures and their callees together.
 */
package com.selbetro.parroquial.ui.catequesis

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.selbetro.parroquial.data.model.CatecumenoDto
import kotlinx.coroutines.CoroutineScope

/**
 * The Verificación tab callbacks (CatequesisTabsContent): each hands its alumno to the matching sender.
 */
suspend fun procesarVerificacionConMotivo(
    c: CatecumenoDto, motivo: String, rolUsuario: String, context: Context, userEmail: State<String?>, scope: CoroutineScope,
    cargandoDatos: MutableState<Boolean>, statusSincronizacion: MutableState<String>, etapaSeleccionada: MutableState<String>,
    grupoSeleccionado: MutableState<String>, fechaActual: MutableState<String>, diasClaseConfigurados: MutableState<Map<String, List<Int>>>,
    esSesionExtraordinaria: MutableState<Boolean>, sesionCerrada: MutableState<Boolean>, catecumenos: MutableState<List<CatecumenoDto>>
) = solicitarBajaCatecumeno(
    c, motivo, rolUsuario, context, userEmail, scope, cargandoDatos, statusSincronizacion, etapaSeleccionada,
    grupoSeleccionado, fechaActual, diasClaseConfigurados, esSesionExtraordinaria, sesionCerrada, catecumenos
)

/**
 * Passes dictamen in the slot where procesarVerificacionConMotivo passes motivo, so darBaja
 * receives it as its second argument.
 */
suspend fun procesarVerificacionConDictamen(
    c: CatecumenoDto, dictamen: String, rolUsuario: String, context: Context, userEmail: State<String?>, scope: CoroutineScope,
    cargandoDatos: MutableState<Boolean>, statusSincronizacion: MutableState<String>, etapaSeleccionada: MutableState<String>,
    grupoSeleccionado: MutableState<String>, fechaActual: MutableState<String>, diasClaseConfigurados: MutableState<Map<String, List<Int>>>,
    esSesionExtraordinaria: MutableState<Boolean>, sesionCerrada: MutableState<Boolean>, catecumenos: MutableState<List<CatecumenoDto>>
) = darBaja(
    c, dictamen, rolUsuario, context, userEmail, scope, cargandoDatos, statusSincronizacion, etapaSeleccionada,
    grupoSeleccionado, fechaActual, diasClaseConfigurados, esSesionExtraordinaria, sesionCerrada, catecumenos
)

// The direct withdrawal of the two-step dialog (iniciativa coordinador_directo_doble_confirmacion).
suspend fun procesarVerificacionConMotivoSecundario(
    c: CatecumenoDto, motivo: String, rolUsuario: String, context: Context, userEmail: State<String?>, scope: CoroutineScope,
    cargandoDatos: MutableState<Boolean>, statusSincronizacion: MutableState<String>, etapaSeleccionada: MutableState<String>,
    grupoSeleccionado: MutableState<String>, fechaActual: MutableState<String>, diasClaseConfigurados: MutableState<Map<String, List<Int>>>,
    esSesionExtraordinaria: MutableState<Boolean>, sesionCerrada: MutableState<Boolean>, catecumenos: MutableState<List<CatecumenoDto>>
) = darBajaCatecumeno(
    c, motivo, rolUsuario, context, userEmail, scope, cargandoDatos, statusSincronizacion, etapaSeleccionada,
    grupoSeleccionado, fechaActual, diasClaseConfigurados, esSesionExtraordinaria, sesionCerrada, catecumenos
)

/**
 * The only variant without a text argument: reactivarCatecumeno gets the alumno followed directly
 * by the role and the shared state holders.
 */
suspend fun procesarVerificacionSinMotivo(
    c: CatecumenoDto, rolUsuario: String, context: Context, userEmail: State<String?>, scope: CoroutineScope,
    cargandoDatos: MutableState<Boolean>, statusSincronizacion: MutableState<String>, etapaSeleccionada: MutableState<String>,
    grupoSeleccionado: MutableState<String>, fechaActual: MutableState<String>, diasClaseConfigurados: MutableState<Map<String, List<Int>>>,
    esSesionExtraordinaria: MutableState<Boolean>, sesionCerrada: MutableState<Boolean>, catecumenos: MutableState<List<CatecumenoDto>>
) = reactivarCatecumeno(
    c, rolUsuario, context, userEmail, scope, cargandoDatos, statusSincronizacion, etapaSeleccionada,
    grupoSeleccionado, fechaActual, diasClaseConfigurados, esSesionExtraordinaria, sesionCerrada, catecumenos
)
