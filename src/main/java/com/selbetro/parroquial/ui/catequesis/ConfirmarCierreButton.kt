/*
 * Draws the confirm button of the closing dialog and, when it is pressed, records the closing
 * locally and then syncs it through SupabaseSyncManager. With esCoordinadorOAdmin true it closes
 * an acta: each catecúmeno in the selected etapa and grupo with no state for fechaActual gets an
 * absent row with estado E, then an ActaCierreEntity and a CIERRE_ACTA audit row are inserted.
 * Otherwise it closes only a planilla, with a PlanillaCierreEntity and a CIERRE_PLANILLA audit
 * row. Both paths finish with sincronizarTodo and report the outcome through statusSincronizacion,
 * a state holder shared with the caller.
 */
package com.selbetro.parroquial.ui.catequesis

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.selbetro.parroquial.data.local.ActaCierreEntity
import com.selbetro.parroquial.data.local.AppDatabase
import com.selbetro.parroquial.data.local.AsistenciaEntity
import com.selbetro.parroquial.data.local.AuditoriaEntity
import com.selbetro.parroquial.data.local.PlanillaCierreEntity
import com.selbetro.parroquial.data.local.SupabaseSyncManager
import com.selbetro.parroquial.data.local.dto.ActaCierreDto
import com.selbetro.parroquial.data.local.dto.PlanillaCierreDto
import com.selbetro.parroquial.data.local.esSupabaseConfigured
import com.selbetro.parroquial.data.model.CatecumenoDto
import com.selbetro.parroquial.ui.theme.goldPrimary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each State and MutableState is held by reference and read through .value inside onClick, so the
 * closing uses the date, etapa, grupo and list current at the click, not at construction;
 * rolUsuario and esCoordinadorOAdmin are fixed per instance.
 */
class ConfirmarCierreButton(
    private val scope: CoroutineScope,
    private val sesionCerrada: MutableState<Boolean>,
    private val modalCierreConfirmado: MutableState<Boolean>,
    private val rolUsuario: String,
    private val esCoordinadorOAdmin: Boolean,
    private val context: Context,
    private val fechaActual: MutableState<String>,
    private val userEmail: State<String>,
    private val etapaSeleccionada: MutableState<String>,
    private val grupoSeleccionado: MutableState<String>,
    private val statusSincronizacion: MutableState<String>,
    private val cargandoDatos: MutableState<Boolean>,
    private val diasClaseConfigurados: MutableState<Map<String, List<Int>>>,
    private val esSesionExtraordinaria: MutableState<Boolean>,
    private val catecumenos: MutableState<List<CatecumenoDto>>
) {
    @Composable
    operator fun invoke() {
        // onClick sets sesionCerrada to true and closes the modal synchronously, then does the
        // storage and sync in a coroutine on scope. The catch below does not reset sesionCerrada,
        // so it stays true even when the work fails.
        Button(
                        onClick = {
                            sesionCerrada.value = true
                            modalCierreConfirmado.value = false
                            scope.launch {
                                try {
                                    // One timestamp is taken per click, so the absent rows, the
                                    // closing record and the audit row all share the same value.
                                    val ahora = System.currentTimeMillis()
                                    if (esCoordinadorOAdmin) {
                                        // Los sin-registrar pasan a AUSENTES E
                                        val sinRegistrarNames = catecumenos.value
                                            .filter { (etapaSeleccionada.value == "TODAS" || it.etapa == etapaSeleccionada.value) && (grupoSeleccionado.value == "TODOS" || it.grupo == grupoSeleccionado.value) }
                                            .filter { getEffectiveEstado(fechaActual.value, it) == "" }
                                            .map { it.id to it.nombreCompleto }
                                            
                                        // Each row id is fecha_etapa_grupo_id, so two
                                        // catecúmenos with the same nombre keep their own rows.
                                        // tipoSesionId falls back to "EXTRAORDINARIO" in three
                                        // cases: an extraordinary session, a stage with no
                                        // configured days, or a first day missing from
                                        // tipoSesionIdPorDia.
                                        sinRegistrarNames.forEach { (catecumenoId, nombre) ->
                                            val registroAusente = AsistenciaEntity(
                                                id = "${fechaActual.value}_${etapaSeleccionada.value}_${grupoSeleccionado.value}_${catecumenoId}",
                                                nombreCatecumeno = nombre,
                                                etapaId = etapaSeleccionada.value,
                                                grupoId = grupoSeleccionado.value,
                                                fecha = fechaActual.value,
                                                estado = "E",
                                                registradoPor = userEmail.value,
                                                timestamp = ahora,
                                                sincronizado = false,
                                                tipoSesionId = if (esSesionExtraordinaria.value) "EXTRAORDINARIO" else diasClaseConfigurados.value[etapaSeleccionada.value]?.firstOrNull()?.let { tipoSesionIdPorDia[it] } ?: "EXTRAORDINARIO"
                                            )
                                            AppDatabase.getDatabase(context).catequesisDao().insertAll(listOf(registroAusente))
                                            // When esSupabaseConfigured is false, no per-row
                                            // upload is started and the rows keep sincronizado set
                                            // to false.
                                            if (esSupabaseConfigured) {
                                                // Runs as a separate coroutine. The loop does not
                                                // wait for it; a failed upload leaves the row
                                                // pending for sincronizarTodo below.
                                                scope.launch { runCatching { SupabaseSyncManager.subirAsistencias(context, listOf(registroAusente)) } }
                                            }
                                        }

                                        // The acta id drops the catecúmeno part, giving one id per
                                        // fecha, etapa and grupo: fecha F, etapa E1 and grupo G2
                                        // give F_E1_G2. Here actaDto serves only as the source of
                                        // the entity's fields.
                                        val actaDto = ActaCierreDto(
                                            id = "${fechaActual.value}_${etapaSeleccionada.value}_${grupoSeleccionado.value}",
                                            fecha = fechaActual.value,
                                            etapaId = etapaSeleccionada.value,
                                            grupoId = grupoSeleccionado.value,
                                            cerradoPor = userEmail.value,
                                            timestampCierre = ahora,
                                            sincronizado = false
                                        )
                                        // The entity copies the DTO field by field and sets
                                        // sincronizado to false, marking the acta as not yet
                                        // uploaded.
                                        AppDatabase.getDatabase(context).catequesisDao().insertActaCierre(
                                            ActaCierreEntity(
                                                id = actaDto.id, fecha = actaDto.fecha, etapaId = actaDto.etapaId,
                                                grupoId = actaDto.grupoId, cerradoPor = actaDto.cerradoPor,
                                                timestampCierre = actaDto.timestampCierre, sincronizado = false
                                            )
                                        )
                                        // The audit row records the user, the role text and the
                                        // same etapa, grupo and fecha that form the acta id.
                                        AppDatabase.getDatabase(context).catequesisDao().insertAuditoria(
                                            AuditoriaEntity(
                                                emailUsuario = userEmail.value,
                                                accion = "CIERRE_ACTA",
                                                detalles = "Acta cerrada global propagada en tiempo real por $rolUsuario: Etapa ${etapaSeleccionada.value}, Grupo ${grupoSeleccionado.value}, Fecha ${fechaActual.value}",
                                                timestamp = ahora,
                                                sincronizado = false
                                            )
                                        )

                                        // sincronizarTodo runs in this coroutine after all local
                                        // writes. If it throws, control jumps to the catch, the
                                        // success message is skipped and the rows written above
                                        // stay stored.
                                        SupabaseSyncManager.sincronizarTodo(context)
                                        // Reached only when every step above returned without an
                                        // exception.
                                        statusSincronizacion.value = "✅ Acta cerrada en la nube y sincronizada con éxito."
                                    } else {
                                        // Cierre de planilla de catequista
                                        val planillaDto = PlanillaCierreDto(
                                            id = "${fechaActual.value}_${etapaSeleccionada.value}_${grupoSeleccionado.value}",
                                            fecha = fechaActual.value,
                                            etapaId = etapaSeleccionada.value,
                                            grupoId = grupoSeleccionado.value,
                                            cerradoPor = userEmail.value,
                                            timestampCierre = ahora,
                                            sincronizado = false
                                        )
                                        // This branch writes no absent rows. The planilla uses the
                                        // same fecha_etapa_grupo id pattern as the acta but is
                                        // stored through insertPlanillaCierre as its own entity.
                                        AppDatabase.getDatabase(context).catequesisDao().insertPlanillaCierre(
                                            PlanillaCierreEntity(
                                                id = planillaDto.id, fecha = planillaDto.fecha, etapaId = planillaDto.etapaId,
                                                grupoId = planillaDto.grupoId, cerradoPor = planillaDto.cerradoPor,
                                                timestampCierre = planillaDto.timestampCierre, sincronizado = false
                                            )
                                        )
                                        // Same audit shape as the acta path, told apart by the
                                        // accion value CIERRE_PLANILLA.
                                        AppDatabase.getDatabase(context).catequesisDao().insertAuditoria(
                                            AuditoriaEntity(
                                                emailUsuario = userEmail.value,
                                                accion = "CIERRE_PLANILLA",
                                                detalles = "Planilla cerrada global propagada en tiempo real por $rolUsuario: Etapa ${etapaSeleccionada.value}, Grupo ${grupoSeleccionado.value}, Fecha ${fechaActual.value}",
                                                timestamp = ahora,
                                                sincronizado = false
                                            )
                                        )

                                        // As in the acta path, a throw here skips the success
                                        // message and leaves the stored planilla and audit rows in
                                        // place.
                                        SupabaseSyncManager.sincronizarTodo(context)
                                        statusSincronizacion.value = "✅ Planilla cerrada en la nube y sincronizada con éxito."
                                    }
                                } catch (e: Exception) {
                                    // Any exception from the database calls or the sync lands
                                    // here. The status text and a short Toast both show its
                                    // localizedMessage.
                                    statusSincronizacion.value = "❌ Error al sincronizar cierre: ${e.localizedMessage}"
                                    Toast.makeText(context, "Fallo al sincronizar cierre: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
                                }
                            }
                        },
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = goldPrimary, contentColor = Color.White)
                    ) {
                        // The label uses the same acta or planilla wording that CierreModalTitle
                        // shows for the same flag.
                        Text(text = if (esCoordinadorOAdmin) "Confirmar Cierre de Acta" else "Confirmar Cierre de Planilla", fontWeight = FontWeight.Bold)
                    }
        }
    }
