/*
 * Renders the body of the catechesis screen for the tab index held in selectedTab, taking all data
 * and selection state from constructor parameters supplied by the caller. Tab 0 builds a lazy
 * attendance list: filters, a date card, day-status cards, metrics, search, and one row per
 * filtered catechumen. Tabs 1 and 2 show the verification and faithful views, and tab 3 shows
 * authorizations. The stage and group selection states are shared by tabs 0 to 2, so a choice made
 * in one tab carries over when the user switches. Tab 1 launches its verification actions as
 * coroutines in the passed scope, and each one hands the shared states to a processing function.
 */
package com.selbetro.parroquial.ui.catequesis

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selbetro.parroquial.data.model.CapillaDto
import com.selbetro.parroquial.data.model.CatecumenoDto
import com.selbetro.parroquial.data.model.ParroquiaDto
import com.selbetro.parroquial.ui.catequesis.components.AutorizacionesView
import com.selbetro.parroquial.ui.catequesis.components.FielesListView
import com.selbetro.parroquial.ui.catequesis.components.VerificacionAsistenciaView
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds no state of its own. Every MutableState is owned by the caller and is read or written by
 * the child composables it is handed to. The four counts, the filtered lists and flags such as
 * esDiaLectivoOficial and esFechaFutura are plain values computed beforehand, so they only change
 * when a new instance is built with new arguments.
 */
internal class CatequesisTabsContent(
    private val catecumenosVisiblesParaUsuario: List<CatecumenoDto>,
    private val gruposDisponibles: List<String>,
    private val etapasDisponibles: List<String>,
    private val esCoordinadorOAdmin: Boolean,
    private val rolUsuario: String,
    private val selectedTab: MutableState<Int>,
    private val esDiaLectivoOficial: Boolean,
    private val catecumenosFiltrados: List<CatecumenoDto>,
    private val parroquias: MutableState<List<ParroquiaDto>>,
    private val parroquiaSeleccionadaId: MutableState<String>,
    private val esCentro: Boolean,
    private val capillasFiltradas: List<CapillaDto>,
    private val capillaSeleccionadaId: MutableState<String>,
    private val etapaSeleccionada: MutableState<String>,
    private val grupoSeleccionado: MutableState<String>,
    private val dateFormat: SimpleDateFormat,
    private val fechaActual: MutableState<String>,
    private val diasClaseConfigurados: MutableState<Map<String, List<Int>>>,
    private val forzarHabilitacionExtraordinaria: MutableState<Boolean>,
    private val context: Context,
    private val diasConfiguradosTexto: String,
    private val esSesionExtraordinaria: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val cargandoDatos: MutableState<Boolean>,
    private val statusSincronizacion: MutableState<String>,
    private val sesionCerrada: MutableState<Boolean>,
    private val catecumenos: MutableState<List<CatecumenoDto>>,
    private val presentesCount: Int,
    private val ausentesCount: Int,
    private val justificadosCount: Int,
    private val sinRegistrarCount: Int,
    private val searchQuery: MutableState<String>,
    private val filtroActivo: MutableState<FiltroAsistencia>,
    private val esFechaFutura: Boolean,
    private val guardandoEstado: MutableState<Boolean>,
    private val userEmail: State<String>,
    private val alumnoParaJustificar: MutableState<CatecumenoDto?>,
    private val fielSeleccionadoParaModal: MutableState<CatecumenoDto?>,
    private val fotoZoomData: MutableState<Pair<String, String>?>,
) {
    // Being an operator invoke, an instance can be called like a function with the padding, for
    // example content(innerPadding). Reading selectedTab.value inside makes a tab change recompose
    // this block.
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // Applies the padding passed in before any tab content, so every tab sits inside the same
        // inset area.
        Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            // Only indices 0 to 3 draw anything. Any other value leaves the padded box empty
            // through the else branch.
            when (selectedTab.value) {
                0 -> {
                    // Builds the list top to bottom in this order: location filters, date card,
                    // day-status card, closed-record card, metrics, search and filter, then one
                    // entry per filtered catechumen. Entries are spaced 12 dp apart inside 16 dp
                    // side and 10 dp vertical padding.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp, vertical = 10.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        item {
                            // UbicacionFiltrosCard gets the selection states themselves rather than their
                            // values, so it can change parish, chapel, stage and group directly.
                            UbicacionFiltrosCard(
                                parroquias,
                                parroquiaSeleccionadaId,
                                esCentro,
                                capillasFiltradas,
                                capillaSeleccionadaId,
                                etapasDisponibles,
                                etapaSeleccionada,
                                grupoSeleccionado,
                                esCoordinadorOAdmin,
                                gruposDisponibles
                            )
                        }
                        item {
                            // Receives the date state together with the configured class-day map,
                            // the stage and the forcing flag. Whether the date is an official
                            // class day arrives already computed in esDiaLectivoOficial rather
                            // than being derived here.
                            FechaCard(
                                dateFormat,
                                fechaActual,
                                etapaSeleccionada,
                                diasClaseConfigurados,
                                forzarHabilitacionExtraordinaria,
                                context,
                                esCoordinadorOAdmin,
                                diasConfiguradosTexto,
                                esDiaLectivoOficial
                            )
                        }
                        // A session is enabled outside the official class days when forced or marked extraordinary
                        val habilitacionExtraordinaria =
                            forzarHabilitacionExtraordinaria.value || esSesionExtraordinaria.value
                        // There are three outcomes here. On a non-class day with no extraordinary
                        // enablement, CatequesisFueraJornadaItem is shown. Whenever either enablement flag is set,
                        // JornadaExtraordinariaCard is shown, even on an official class day. On an official day
                        // with neither flag set, neither block appears.
                        if (!esDiaLectivoOficial && !habilitacionExtraordinaria) {
                            // Emits its own item.
                                CatequesisFueraJornadaItem(
                                    fechaActual,
                                    dateFormat,
                                    etapaSeleccionada,
                                    diasConfiguradosTexto,
                                    esCoordinadorOAdmin,
                                    forzarHabilitacionExtraordinaria,
                                    esSesionExtraordinaria,
                                    cargandoDatos,
                                    statusSincronizacion,
                                    scope,
                                    context,
                                    grupoSeleccionado,
                                    diasClaseConfigurados,
                                    sesionCerrada,
                                    catecumenos
                                )
                        } else if (habilitacionExtraordinaria) {
                            // Reached only when at least one enablement flag is true. For example,
                            // forzarHabilitacionExtraordinaria false with esSesionExtraordinaria
                            // true still shows this card.
                            item {
                                // Gets both flag states themselves rather than their values, so
                                // the card can change either flag directly.
                                JornadaExtraordinariaCard(
                                    esCoordinadorOAdmin,
                                    context,
                                    forzarHabilitacionExtraordinaria,
                                    esSesionExtraordinaria
                                )
                            }
                        }
                        if (sesionCerrada.value && (!esCoordinadorOAdmin || grupoSeleccionado.value != "TODOS")) {
                            item {
                                // Takes no arguments, so it shows the same card whatever group or
                                // date is selected.
                                ActaCerradaCard()
                            }
                        }
                        // Metrics get plain counts, so they reflect whatever values this instance
                        // was built with, not a live recount.
                        item {
                            // Builds a metrics holder from the four counts and calls its Content
                            // composable through run.
                            CatequesisMetricsItem(
                                presentesCount,
                                ausentesCount,
                                justificadosCount,
                                sinRegistrarCount
                            ).run { Content() }
                        }
                            // Called in the list-building scope itself, not inside an item block,
                            // and it writes the query and active filter states the caller uses to
                            // produce catecumenosFiltrados.
                            SearchAndFilterItem(
                                searchQuery,
                                filtroActivo
                            )
                        // Each row is keyed by catechumen id so Compose keeps row state attached
                        // to the right person when filtering reorders the list. Keys must be
                        // unique, so two entries with the same id would make LazyColumn throw.
                        // Each row gets its index plus the whole filtered list rather than a
                        // single item.
                        items(catecumenosFiltrados.size, key = { catecumenosFiltrados[it].id }) { index ->
                            CatequesisItemContent(
                                index,
                                catecumenosFiltrados,
                                dateFormat,
                                esFechaFutura,
                                etapaSeleccionada,
                                fechaActual,
                                diasClaseConfigurados,
                                forzarHabilitacionExtraordinaria,
                                esSesionExtraordinaria,
                                sesionCerrada,
                                context,
                                esCoordinadorOAdmin,
                                scope,
                                catecumenos,
                                rolUsuario,
                                guardandoEstado,
                                statusSincronizacion,
                                userEmail,
                                alumnoParaJustificar
                            )
                        }
                    }
                }
                // Tabs 1 and 2 get stage and group as current values plus setter lambdas, and
                // writing through them updates the same states tab 0 filters by.
                1 -> {
                    // The four action callbacks are passed positionally, so their order here must
                    // match the parameter order VerificacionAsistenciaView declares.
                    VerificacionAsistenciaView(
                        catecumenosVisiblesParaUsuario,
                        etapaSeleccionada.value,
                        { etapaSeleccionada.value = it },
                        grupoSeleccionado.value,
                        { grupoSeleccionado.value = it },
                        gruposDisponibles,
                        etapasDisponibles,
                        esCoordinadorOAdmin,
                        rolUsuario,
                        userEmail.value ?: "Usuario",
                        { c, motivo ->
                            scope.launch {
                                // Runs in a coroutine launched on the passed scope, so the UI
                                // callback returns at once. The same scope is also handed to the
                                // processing function along with every shared state it may update.
                                procesarVerificacionConMotivo(
                                    c, motivo, rolUsuario, context, userEmail, scope, cargandoDatos,
                                    statusSincronizacion, etapaSeleccionada, grupoSeleccionado, fechaActual,
                                    diasClaseConfigurados, esSesionExtraordinaria, sesionCerrada, catecumenos
                                )
                            }
                        },
                        { c, dictamen ->
                            scope.launch {
                                // Same pattern as the handler above, but it forwards a dictamen
                                // instead of a motivo.
                                procesarVerificacionConDictamen(
                                    c, dictamen, rolUsuario, context, userEmail, scope, cargandoDatos,
                                    statusSincronizacion, etapaSeleccionada, grupoSeleccionado, fechaActual,
                                    diasClaseConfigurados, esSesionExtraordinaria, sesionCerrada, catecumenos
                                )
                            }
                        },
                        { c, motivo ->
                            scope.launch {
                                // Handles the second motivo-bearing callback with its own
                                // processing function and identical shared-state arguments.
                                procesarVerificacionConMotivoSecundario(
                                    c, motivo, rolUsuario, context, userEmail, scope, cargandoDatos,
                                    statusSincronizacion, etapaSeleccionada, grupoSeleccionado, fechaActual,
                                    diasClaseConfigurados, esSesionExtraordinaria, sesionCerrada, catecumenos
                                )
                            }
                        },
                        { c ->
                            scope.launch {
                                // The only handler that receives just the catechumen, with no
                                // motivo or dictamen to forward.
                                procesarVerificacionSinMotivo(
                                    c, rolUsuario, context, userEmail, scope, cargandoDatos,
                                    statusSincronizacion, etapaSeleccionada, grupoSeleccionado, fechaActual,
                                    diasClaseConfigurados, esSesionExtraordinaria, sesionCerrada, catecumenos
                                )
                            }
                        },
                        { fielSeleccionadoParaModal.value = it }
                    )
                }
                // Reuses the full visible catechumen list rather than the attendance-filtered one,
                // so search and attendance filters from tab 0 do not apply here.
                2 -> {
                    // Selecting a person writes fielSeleccionadoParaModal, the same state tab 1
                    // writes. A photo tap stores the url and name together as a pair in
                    // fotoZoomData.
                    FielesListView(
                        catecumenosVisiblesParaUsuario,
                        etapaSeleccionada.value,
                        { etapaSeleccionada.value = it },
                        grupoSeleccionado.value,
                        { grupoSeleccionado.value = it },
                        gruposDisponibles,
                        etapasDisponibles,
                        { fielSeleccionadoParaModal.value = it },
                        { url, nombre -> fotoZoomData.value = Pair(url, nombre) }
                    )
                }
                3 -> {
                    // Receives only the email, with a fallback, and the role. None of the stage,
                    // group or parish selections reach this tab.
                    AutorizacionesView(
                        userEmail.value ?: "coordinador@parroquia.example",
                        rolUsuario
                    )
                }
                else -> {
                }
            }
        }
    }
}
