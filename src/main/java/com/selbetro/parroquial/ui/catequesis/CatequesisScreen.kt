/*
 * Hosts the catechesis screen and keeps all of its shared state in remembered holders. On every
 * recomposition it derives the visible students, the stage, group and chapel lists, and the
 * per-state counts. Effects load the territory and data once, reload whenever the date, stage or
 * group changes, and keep the group and chapel selections consistent. They also save the location,
 * keep an SSE listener tied to the current token, and run a periodic reload. The Scaffold shows
 * the top bar, the bottom tabs and the tab content, and the dialogs and modals below appear while
 * their state is set.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalContext
import com.selbetro.parroquial.data.api.RetrofitProvider
import com.selbetro.parroquial.data.api.SseClient
import com.selbetro.parroquial.data.model.AppVersionResponse
import com.selbetro.parroquial.data.model.CapillaDto
import com.selbetro.parroquial.data.model.CatecumenoDto
import com.selbetro.parroquial.data.model.ParroquiaDto
import com.selbetro.parroquial.ui.catequesis.components.FielDetalleModal
import com.selbetro.parroquial.ui.catequesis.components.FotoZoomModal
import com.selbetro.parroquial.ui.catequesis.components.JustificacionModal
import com.selbetro.parroquial.ui.navigation.DialogoActualizacion
import com.selbetro.parroquial.ui.theme.LocalIsDarkTheme
import com.selbetro.parroquial.util.EtapaUtils
import com.selbetro.parroquial.util.PreferencesManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The catechesis screen: attendance, verification, the faithful and (coordinators) authorisations.
 * It owns every state holder its pieces share; the pieces read and write them.
 */
@Composable
fun CatequesisScreen(prefs: PreferencesManager, rolUsuario: String, onLogout: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Remembered so every recomposition shares one formatter. The zero-padded yyyy-MM-dd pattern
    // makes these strings sort in date order, which the future-date check relies on.
    val dateFormat = remember { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()) }

    // The mapped flow is remembered. Without that, each recomposition would build a new flow, and
    // collectAsState would restart collection.
    val userEmail = remember { prefs.userEmailFlow.map { it ?: "" } }.collectAsState(initial = "")
    val userEtapas = prefs.userEtapasFlow.collectAsState(initial = emptyList())
    val userGrupos = prefs.userGruposFlow.collectAsState(initial = emptyList())
    // Reads the current token directly, starting from RetrofitProvider.authToken until the flow
    // emits. A new token recomposes the screen and restarts the SSE effect keyed on it.
    val token = prefs.tokenFlow.collectAsState(initial = RetrofitProvider.authToken).value
    val isDarkThemeActive = LocalIsDarkTheme.current
    val sseClient = remember { SseClient() }

    val selectedTab = remember { mutableStateOf(0) }
    val catecumenos = remember { mutableStateOf<List<CatecumenoDto>>(emptyList()) }
    val cargandoDatos = remember { mutableStateOf(false) }
    val guardandoEstado = remember { mutableStateOf(false) }
    val statusSincronizacion = remember { mutableStateOf("") }
    val etapaSeleccionada = remember { mutableStateOf("TODAS") }
    val grupoSeleccionado = remember { mutableStateOf("TODOS") }
    val fechaActual = remember { mutableStateOf(dateFormat.format(Date())) }
    val diasClaseConfigurados = remember { mutableStateOf<Map<String, List<Int>>>(emptyMap()) }
    val esSesionExtraordinaria = remember { mutableStateOf(false) }
    val forzarHabilitacionExtraordinaria = remember { mutableStateOf(false) }
    val sesionCerrada = remember { mutableStateOf(false) }
    val modalCierreConfirmado = remember { mutableStateOf(false) }
    val modalReabrirActa = remember { mutableStateOf(false) }
    val motivoReapertura = remember { mutableStateOf("") }
    val infoActualizacion = remember { mutableStateOf<AppVersionResponse?>(null) }
    val mostrarDialogoActualizacion = remember { mutableStateOf(false) }
    val parroquias = remember { mutableStateOf<List<ParroquiaDto>>(emptyList()) }
    val capillas = remember { mutableStateOf<List<CapillaDto>>(emptyList()) }
    val parroquiaSeleccionadaId = remember { mutableStateOf("") }
    val capillaSeleccionadaId = remember { mutableStateOf("") }
    val searchQuery = remember { mutableStateOf("") }
    val filtroActivo = remember { mutableStateOf(FiltroAsistencia.TODOS) }
    val alumnoParaJustificar = remember { mutableStateOf<CatecumenoDto?>(null) }
    val fielSeleccionadoParaModal = remember { mutableStateOf<CatecumenoDto?>(null) }
    val fotoZoomData = remember { mutableStateOf<Pair<String, String>?>(null) }

    // Same role test as SseEventHandler; the high roles also act from outside the Fieles tab.
    val esCoordinadorOAdmin = rolUsuario.contains("COORDINADOR", true) || rolUsuario.contains("ADMIN", true) || rolUsuario.contains("PARROCO", true)
    // Unlike esCoordinadorOAdmin, a plain COORDINADOR role is not high here. A role containing
    // COORDINADOR_GENERAL matches both tests.
    val esRolAlto = rolUsuario.contains("ADMIN", true) || rolUsuario.contains("PARROCO", true) || rolUsuario.contains("COORDINADOR_GENERAL", true)
    val esCatequista = rolUsuario.equals("CATEQUISTA", ignoreCase = true)

    // A catequista sees only the stages and groups assigned to them.
    val catecumenosVisiblesParaUsuario = catecumenos.value.filter { c ->
        !esCatequista || ((userEtapas.value.isEmpty() || userEtapas.value.any { it.equals(c.etapa, true) }) &&
            (userGrupos.value.isEmpty() || userGrupos.value.any { it.equals(c.grupo, true) }))
    }
    // A catequista with assigned stages sees exactly those, in the order they were given. Everyone
    // else sees configured stages and student stages merged, deduplicated and sorted. Example:
    // keys {B, A} and students in A and C give [A, B, C].
    val etapasDisponibles = if (esCatequista && userEtapas.value.isNotEmpty()) userEtapas.value
        else (diasClaseConfigurados.value.keys + catecumenosVisiblesParaUsuario.map { it.etapa }).distinct().sorted()
    // Outside the catequista case, groups come from the visible students of the selected stage,
    // deduplicated and sorted.
    val gruposDisponibles = if (esCatequista && userGrupos.value.isNotEmpty()) userGrupos.value
        else catecumenosVisiblesParaUsuario.filter { EtapaUtils.etapaCoincide(it.etapa, etapaSeleccionada.value) }.map { it.grupo }.distinct().sorted()
    // A chapel with no parroquiaId is treated as "", so it is listed only while no parish is
    // selected.
    val capillasFiltradas = capillas.value.filter { (it.parroquiaId ?: "") == parroquiaSeleccionadaId.value }
    // A chapel counts as the centre if it is flagged so or its name contains "centro" in any case.
    // The result is false when no chapel is selected.
    val esCentro = capillasFiltradas.find { it.id == capillaSeleccionadaId.value }?.let { it.esCentro || it.nombre.lowercase().contains("centro") } == true

    // The jornada's list: active students of the stage and group; the counts are taken here,
    // before the search and the state filter.
    val catecumenosJornada = catecumenosVisiblesParaUsuario.filter { c ->
        !c.estado.equals("BAJA", true) && EtapaUtils.etapaCoincide(c.etapa, etapaSeleccionada.value) &&
            (grupoSeleccionado.value == "TODOS" || c.grupo.equals(grupoSeleccionado.value, true))
    }
    // Example: 3 PRESENTE, 1 AUSENTE and 2 SIN_REGISTRAR stay 3/1/0/2 whatever the search says.
    // The matching is exact and case-sensitive, and any other value is counted in none of the
    // four.
    val presentesCount = catecumenosJornada.count { it.estadoAsistencia == "PRESENTE" }
    val ausentesCount = catecumenosJornada.count { it.estadoAsistencia == "AUSENTE" }
    val justificadosCount = catecumenosJornada.count { it.estadoAsistencia == "JUSTIFICADO" }
    val sinRegistrarCount = catecumenosJornada.count { it.estadoAsistencia == "SIN_REGISTRAR" }
    // A blank query keeps everyone. Otherwise the name must contain the query in any case, or the
    // cedula must contain the trimmed query. A filter whose estado is null keeps every state.
    val catecumenosFiltrados = catecumenosJornada.filter { c ->
        (searchQuery.value.isBlank() || c.nombreCompleto.lowercase().contains(searchQuery.value.lowercase()) || c.cedula.contains(searchQuery.value.trim())) &&
            (filtroActivo.value.estado == null || c.estadoAsistencia == filtroActivo.value.estado)
    }
    // Plain string comparison: "2025-01-10" > "2024-12-31" because the format is zero-padded
    // year-month-day.
    val esFechaFutura = fechaActual.value > dateFormat.format(Date())
    val esDiaLectivoOficial = esDiaLectivoParaAlumno(etapaSeleccionada.value, fechaActual.value, dateFormat, diasClaseConfigurados.value)
    // Configured days are numbered from 1, hence it - 1 when indexing nombresDiasSemana. A stage
    // with no days produces "sin días configurados".
    val diasConfiguradosTexto = diasDeEtapa(etapaSeleccionada.value, diasClaseConfigurados.value)
        .joinToString(", ") { nombresDiasSemana[it - 1] }.ifEmpty { "sin días configurados" }

    // The territory loads before the first data load; both run in this one effect, in sequence.
    LaunchedEffect(Unit) {
        cargarTerritorio(parroquiaSeleccionadaId, capillaSeleccionadaId, parroquias, capillas)
        initialLoad(scope, cargandoDatos, statusSincronizacion, etapaSeleccionada, grupoSeleccionado, fechaActual, diasClaseConfigurados, esSesionExtraordinaria, sesionCerrada, catecumenos)
    }
    LaunchedEffect(Unit) {
        // The date arrows, the date picker and the stage/group chips only change the state.
        snapshotFlow { Triple(fechaActual.value, etapaSeleccionada.value, grupoSeleccionado.value) }.drop(1).collect {
            scope.cargarDatos(cargandoDatos, statusSincronizacion, etapaSeleccionada, grupoSeleccionado, fechaActual, diasClaseConfigurados, esSesionExtraordinaria, sesionCerrada, catecumenos)
        }
    }
    // Re-runs whenever the user's group list changes, so a catequista is moved to their first
    // group.
    LaunchedEffect(userGrupos.value) { AsignarGrupoCatequista(rolUsuario, userGrupos, grupoSeleccionado)() }
    // Keyed on the list's contents. A recomposition that yields an equal list does not restart
    // this effect.
    LaunchedEffect(gruposDisponibles) { sincronizarGrupoSeleccionado(gruposDisponibles, rolUsuario, grupoSeleccionado) }
    LaunchedEffect(capillasFiltradas) { selectFirstCapilla(capillasFiltradas, capillaSeleccionadaId) }
    // Persists the location only once a chapel is chosen, so the empty startup ids are never
    // saved.
    LaunchedEffect(parroquiaSeleccionadaId.value, capillaSeleccionadaId.value) {
        if (capillaSeleccionadaId.value.isNotEmpty()) prefs.saveUbicacion(parroquiaSeleccionadaId.value, capillaSeleccionadaId.value)
    }
    // A new token disposes the previous effect, which stops the old listener, and then starts
    // listening with the new token.
    DisposableEffect(token) {
        sseClient.startListening(token)
        StopSseOnDispose(sseClient)
    }
    // sseClient is remembered, so this key never changes and event collection starts once for the
    // screen's lifetime.
    LaunchedEffect(sseClient) {
        collectSseEvents(sseClient, context, rolUsuario, sesionCerrada, scope, cargandoDatos, statusSincronizacion, etapaSeleccionada, grupoSeleccionado, fechaActual, diasClaseConfigurados, esSesionExtraordinaria, catecumenos)
    }
    LaunchedEffect(Unit) {
        // The timer waits off the UI thread; the reloads themselves run in scope.
        withContext(Dispatchers.Default) {
            // The reload launches go to scope, so they run outside this Default-dispatcher
            // context.
            periodicReload(scope, cargandoDatos, statusSincronizacion, etapaSeleccionada, grupoSeleccionado, fechaActual, diasClaseConfigurados, esSesionExtraordinaria, sesionCerrada, catecumenos)
        }
    }

    // Each piece such as CatequesisTopBar is built with the shared holders and then invoked; it
    // reads and writes the same states as the rest of the screen.
    Scaffold(
        topBar = {
            CatequesisTopBar(
                rolUsuario, scope, context, infoActualizacion, mostrarDialogoActualizacion, esCoordinadorOAdmin, onLogout,
                selectedTab, grupoSeleccionado, sesionCerrada, modalCierreConfirmado, modalReabrirActa, isDarkThemeActive, prefs,
                cargandoDatos, statusSincronizacion, etapaSeleccionada, fechaActual, diasClaseConfigurados, esSesionExtraordinaria,
                catecumenos, guardandoEstado
            )()
        },
        bottomBar = {
            NavigationBar {
                NavigationBarItem(selected = selectedTab.value == 0, onClick = { selectedTab.value = 0 }, icon = { AttendanceIcon() }, label = { AttendanceLabel() })
                NavigationBarItem(selected = selectedTab.value == 1, onClick = { selectedTab.value = 1 }, icon = { VerificationIcon() }, label = { VerificationLabel() })
                NavigationBarItem(selected = selectedTab.value == 2, onClick = { selectedTab.value = 2 }, icon = { PeopleIcon() }, label = { FaithfulLabel() })
                // The authorisations tab exists only for coordinators and admins.
                if (esCoordinadorOAdmin) {
                    NavigationBarItem(selected = selectedTab.value == 3, onClick = { selectedTab.value = 3 }, icon = { AuthorizationsIcon() }, label = { AuthorizationsLabel() })
                }
            }
        }
    ) { innerPadding ->
        CatequesisTabsContent(
            catecumenosVisiblesParaUsuario, gruposDisponibles, etapasDisponibles, esCoordinadorOAdmin, rolUsuario, selectedTab,
            esDiaLectivoOficial, catecumenosFiltrados, parroquias, parroquiaSeleccionadaId, esCentro, capillasFiltradas,
            capillaSeleccionadaId, etapaSeleccionada, grupoSeleccionado, dateFormat, fechaActual, diasClaseConfigurados,
            forzarHabilitacionExtraordinaria, context, diasConfiguradosTexto, esSesionExtraordinaria, scope, cargandoDatos,
            statusSincronizacion, sesionCerrada, catecumenos, presentesCount, ausentesCount, justificadosCount, sinRegistrarCount,
            searchQuery, filtroActivo, esFechaFutura, guardandoEstado, userEmail, alumnoParaJustificar, fielSeleccionadoParaModal,
            fotoZoomData
        )(innerPadding)
    }

    // Tapping outside the dialog closes it just like Cancelar, and sesionCerrada is left
    // unchanged.
    if (modalCierreConfirmado.value) {
        AlertDialog(
            onDismissRequest = { modalCierreConfirmado.value = false },
            title = { CierreModalTitle(esCoordinadorOAdmin)() },
            text = { CierreModalText(esCoordinadorOAdmin, sinRegistrarCount, fechaActual)() },
            confirmButton = {
                ConfirmarCierreButton(
                    scope, sesionCerrada, modalCierreConfirmado, rolUsuario, esCoordinadorOAdmin, context, fechaActual, userEmail,
                    etapaSeleccionada, grupoSeleccionado, statusSincronizacion, cargandoDatos, diasClaseConfigurados,
                    esSesionExtraordinaria, catecumenos
                )()
            },
            dismissButton = { CancelarCierreButton(modalCierreConfirmado)() }
        )
    }
    // motivoReapertura is not cleared here, so text typed earlier is still there when the dialog
    // opens again.
    if (modalReabrirActa.value) {
        AlertDialog(
            onDismissRequest = { modalReabrirActa.value = false },
            title = { ReabrirModalTitle(esCoordinadorOAdmin) },
            text = {
                OutlinedTextField(
                    value = motivoReapertura.value,
                    onValueChange = { motivoReapertura.value = it },
                    placeholder = { ExtraHoursNote() }
                )
            },
            confirmButton = {
                ReabrirActaButton(
                    scope, context, motivoReapertura, rolUsuario, fechaActual, userEmail, etapaSeleccionada, grupoSeleccionado,
                    sesionCerrada, modalReabrirActa, cargandoDatos, statusSincronizacion, diasClaseConfigurados,
                    esSesionExtraordinaria, catecumenos, esCoordinadorOAdmin
                )
            },
            dismissButton = { CancelarModalButton(modalReabrirActa) }
        )
    }
    // Both the flag and the version info are required. The null check in the condition is what
    // guards the !! below.
    if (mostrarDialogoActualizacion.value && infoActualizacion.value != null) {
        DialogoActualizacion(infoActualizacion.value!!) { mostrarDialogoActualizacion.value = false }
    }
    // Shown while a student is selected for justification; dismissing it clears the selection.
    alumnoParaJustificar.value?.let { alumno ->
        JustificacionModal(alumno, fechaClase = fechaActual.value, catequistaSolicitante = userEmail.value, onDismiss = { alumnoParaJustificar.value = null })
    }
    // The detail modal is told whether it was opened from the Fieles tab (tab 2). Each action
    // launches its request in the screen's scope.
    fielSeleccionadoParaModal.value?.let { fiel ->
        FielDetalleModal(
            fiel = fiel,
            esCoordinadorOAdmin = esCoordinadorOAdmin,
            esRolAlto = esRolAlto,
            esApartadoFieles = selectedTab.value == 2,
            rolLabel = rolUsuario,
            onSolicitarBaja = { motivo ->
                scope.launch {
                    solicitarBajaCatecumeno(fiel, motivo, rolUsuario, context, userEmail, scope, cargandoDatos, statusSincronizacion, etapaSeleccionada, grupoSeleccionado, fechaActual, diasClaseConfigurados, esSesionExtraordinaria, sesionCerrada, catecumenos)
                }
            },
            onDarBajaDefinitiva = { motivo ->
                scope.launch {
                    darBajaCatecumeno(fiel, motivo, rolUsuario, context, selectedTab, userEmail, scope, cargandoDatos, statusSincronizacion, etapaSeleccionada, grupoSeleccionado, fechaActual, diasClaseConfigurados, esSesionExtraordinaria, sesionCerrada, catecumenos)
                }
            },
            onReactivar = {
                scope.launch {
                    reactivarFiel(fiel, rolUsuario, context, userEmail, scope, cargandoDatos, statusSincronizacion, etapaSeleccionada, grupoSeleccionado, fechaActual, diasClaseConfigurados, esSesionExtraordinaria, sesionCerrada, catecumenos)
                }
            },
            onDismiss = { fielSeleccionadoParaModal.value = null }
        )
    }
    // The pair holds the photo URL and the display name; closing the zoom clears it.
    fotoZoomData.value?.let { (url, nombre) ->
        FotoZoomModal(url, nombre) { fotoZoomData.value = null }
    }
}
