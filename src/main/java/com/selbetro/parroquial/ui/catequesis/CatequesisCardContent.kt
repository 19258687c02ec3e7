/*
 * Draws one catechumen's attendance row: the name, ID, a normalized group label, a colored status
 * badge, an optional out-of-schedule marker, and three toggles for present, absent and justified.
 * The class keeps the row's inputs and the parent screen's shared state handles. Its composable
 * invoke reads those handles on every recomposition. Present and absent taps launch
 * guardarAsistenciaIndividualTurso on the given scope and pass the same handles along. The justify
 * toggle only stores the catechumen in alumnoParaJustificar, so whatever observes that state
 * handles the rest.
 */
package com.selbetro.parroquial.ui.catequesis

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selbetro.parroquial.data.model.CatecumenoDto
import com.selbetro.parroquial.ui.theme.LocalIsDarkTheme
import com.selbetro.parroquial.ui.theme.goldPrimary
import com.selbetro.parroquial.ui.theme.textPrimary
import com.selbetro.parroquial.ui.theme.textSecondary
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Most constructor values are MutableState handles owned by the caller, not copies. Reading .value
 * inside invoke ties this row's recomposition to them, and writes made elsewhere show up here on
 * the next frame.
 */
internal class CatequesisCardContent(
    private val cat: CatecumenoDto,
    private val dateFormat: SimpleDateFormat,
    private val esFechaFutura: Boolean,
    private val etapaSeleccionada: MutableState<String>,
    private val fechaActual: MutableState<String>,
    private val diasClaseConfigurados: MutableState<Map<String, List<Int>>>,
    private val forzarHabilitacionExtraordinaria: MutableState<Boolean>,
    private val esSesionExtraordinaria: MutableState<Boolean>,
    private val sesionCerrada: MutableState<Boolean>,
    private val context: Context,
    private val esCoordinadorOAdmin: Boolean,
    private val scope: CoroutineScope,
    private val catecumenos: MutableState<List<CatecumenoDto>>,
    private val rolUsuario: String,
    private val guardandoEstado: MutableState<Boolean>,
    private val statusSincronizacion: MutableState<String>,
    private val userEmail: State<String>,
    private val alumnoParaJustificar: MutableState<CatecumenoDto?>
) {
    /**
     * Declared as a ColumnScope extension, so it can only be invoked with a ColumnScope receiver.
     * It emits a single full-width Row with the info column on the left and the buttons on the
     * right.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the text column whatever width the buttons leave. A long name is
            // then cut to one ellipsized line instead of pushing the buttons off screen.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = cat.nombreCompleto,
                    color = textPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // Keyed on cat.grupo, so the label is only recomputed when the group string
                // changes. The checks run in order and ignore case. For example, "catequesis grupo
                // 2 sábado" becomes "Grupo 2", and a value matching none of the three patterns is
                // shown unchanged.
                val grupoLabel = remember(cat.grupo) {
                    when {
                        cat.grupo.contains("Grupo 1", ignoreCase = true) -> "Grupo 1"
                        cat.grupo.contains("Grupo 2", ignoreCase = true) -> "Grupo 2"
                        cat.grupo.contains("Grupo 3", ignoreCase = true) -> "Grupo 3"
                        else -> cat.grupo
                    }
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "CI: ${cat.cedula}",
                        color = textSecondary,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Text(
                        text = "•",
                        color = textSecondary,
                        fontSize = 10.sp
                    )
                    Text(
                        text = grupoLabel,
                        color = goldPrimary,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = "•",
                        color = textSecondary,
                        fontSize = 10.sp
                    )
                    // ── Semáforo ────────────────────────────────────────────
                    val semaforo = cat.semaforo
                    // Only the exact strings "ALERTA_CRITICA" and "ALERTA_MEDIA" get red or amber.
                    // Any other value, including an empty or unknown one, falls through to the
                    // green "Al día" badge. Text and background colors switch on LocalIsDarkTheme.
                    val (colorSem, colorFondo, textoSem) = when (semaforo) {
                        "ALERTA_CRITICA" -> Triple(Color(0xFFEF4444), if (LocalIsDarkTheme.current) Color(0xFF450A0A) else Color(0xFFFEE2E2), "🔴 Crítica")
                        "ALERTA_MEDIA"   -> Triple(Color(0xFFF59E0B), if (LocalIsDarkTheme.current) Color(0xFF451A03) else Color(0xFFFEF3C7), "🟡 Alerta")
                        else             -> Triple(if (LocalIsDarkTheme.current) Color(0xFF22C55E) else Color(0xFF16A34A), if (LocalIsDarkTheme.current) Color(0xFF052E16) else Color(0xFFDCFCE7), "🟢 Al día")
                    }
                    // Tinted rounded badge behind the status text. The 4dp corner and small
                    // padding keep it the height of the 10sp labels beside it.
                    Box(
                        modifier = Modifier
                            .background(colorFondo, RoundedCornerShape(4.dp))
                            .padding(horizontal = 5.dp, vertical = 2.dp)
                    ) {
                        Text(
                            text = textoSem,
                            color = colorSem,
                            fontSize = 9.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }

                    // ── Jornada ─────────────────────────────────────────────────────────
                    val etapaAlumno = cat.etapa.ifEmpty { etapaSeleccionada.value }
                    // The stage falls back to the screen's selected stage when the catechumen has
                    // none. The date is the screen-wide fechaActual, so every row is checked
                    // against the same day.
                    val hoyForaDeJornada = fechaActual.value
                    // A day counts as out of schedule only when esDiaLectivoParaAlumno rejects it
                    // for this stage and neither override flag is set. Either the forced-enable
                    // flag or the extraordinary-session flag suppresses the marker.
                    val fueraDeJornada =
                        !esDiaLectivoParaAlumno(etapaAlumno, hoyForaDeJornada, dateFormat, diasClaseConfigurados.value)
                            && forzarHabilitacionExtraordinaria.value == false
                            && esSesionExtraordinaria.value == false
                    // The marker brings its own bullet separator, so no trailing dot appears when
                    // the day is in schedule.
                    if (fueraDeJornada) {
                        Text(
                            text = "•",
                            color = textSecondary,
                            fontSize = 10.sp
                        )
                        Text(
                            text = "⛔ Fuera de jornada",
                            color = Color(0xFFEF4444),
                            fontSize = 9.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }

            // ── Bloqueo de botones ─────────────────────────────────────────────
            val etapaBotones = cat.etapa.ifEmpty { etapaSeleccionada.value }
            // Same test as the marker, repeated here because the earlier value lives inside the
            // inner Row's lambda and is not visible at this level.
            val fueraDeJornada =
                !esDiaLectivoParaAlumno(etapaBotones, fechaActual.value, dateFormat, diasClaseConfigurados.value)
                    && !forzarHabilitacionExtraordinaria.value
                    && !esSesionExtraordinaria.value
            // Example: on a past class day with sesionCerrada true, the present and absent toggles
            // receive bloqueoBotones true. bloqueoJustificacion ignores sesionCerrada, so justify
            // still gets false and stays usable after the session closes.
            val bloqueoBotones = sesionCerrada.value || esFechaFutura || fueraDeJornada
            val bloqueoJustificacion = esFechaFutura || fueraDeJornada

            // The justify lambda is remembered per cat, so the same instance is reused while the
            // catechumen object is unchanged. It writes nothing to storage and only selects the
            // catechumen in alumnoParaJustificar.
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Botón PRESENTE — deshabilitado si fuera de jornada
                BotonAsistenciaToggle(
                    "✓ Pres",
                    cat.estadoAsistencia == "PRESENTE",
                    Color(0xFF22C55E),
                    bloqueoBotones
                ) {
                    // The click handler runs its own checks on top of the blocking flag it passes
                    // to the toggle. A future date never saves, whatever the role.
                    if (!esFechaFutura) {
                        val etapa = cat.etapa.ifEmpty { etapaSeleccionada.value }
                        val hoy = fechaActual.value
                        // Saving is blocked only when all four conditions hold: not a lectivo date
                        // per esFechaLectiva, not a class day for the stage, and both overrides
                        // off. For example, if esFechaLectiva accepts the date but the stage has
                        // no class that weekday, bloqueado is false and the save goes ahead.
                        val bloqueado = !esFechaLectiva(hoy, context) &&
                            !esDiaLectivoParaAlumno(etapa, hoy, dateFormat, diasClaseConfigurados.value) &&
                            !forzarHabilitacionExtraordinaria.value &&
                            !esSesionExtraordinaria.value
                        // Coordinators and admins pass this check even when bloqueado is true.
                        if (!bloqueado || esCoordinadorOAdmin) {
                            // The save suspends, so it runs in the caller's scope rather than in
                            // composition. It receives "PRESENTE", a null second argument, the
                            // row's catechumen and every shared state handle.
                            scope.launch {
                                guardarAsistenciaIndividualTurso("PRESENTE", null, cat, esFechaFutura, context, dateFormat, catecumenos, etapaSeleccionada, fechaActual, diasClaseConfigurados, forzarHabilitacionExtraordinaria, esSesionExtraordinaria, sesionCerrada, userEmail, rolUsuario, guardandoEstado, statusSincronizacion)
                            }
                        }
                    }
                }

                // Botón AUSENTE — deshabilitado si fuera de jornada
                BotonAsistenciaToggle(
                    "✕ Aus",
                    cat.estadoAsistencia == "AUSENTE",
                    Color(0xFFEF4444),
                    bloqueoBotones
                ) {
                    // Mirrors the present handler with identical guards. Keep the two in step when
                    // the blocking rules change.
                    if (!esFechaFutura) {
                        val etapa = cat.etapa.ifEmpty { etapaSeleccionada.value }
                        val hoy = fechaActual.value
                        val bloqueado = !esFechaLectiva(hoy, context) &&
                            !esDiaLectivoParaAlumno(etapa, hoy, dateFormat, diasClaseConfigurados.value) &&
                            !forzarHabilitacionExtraordinaria.value &&
                            !esSesionExtraordinaria.value
                        if (!bloqueado || esCoordinadorOAdmin) {
                            scope.launch {
                                // Same call as the present handler, differing only in the
                                // "AUSENTE" state string.
                                guardarAsistenciaIndividualTurso("AUSENTE", null, cat, esFechaFutura, context, dateFormat, catecumenos, etapaSeleccionada, fechaActual, diasClaseConfigurados, forzarHabilitacionExtraordinaria, esSesionExtraordinaria, sesionCerrada, userEmail, rolUsuario, guardandoEstado, statusSincronizacion)
                            }
                        }
                    }
                }

                // Botón JUSTIFICADO — bloqueado en fecha futura o fuera de jornada
                BotonAsistenciaToggle(
                    "✏️ Just",
                    cat.estadoAsistencia == "JUSTIFICADO",
                    goldPrimary,
                    bloqueoJustificacion,
                    remember(cat) {
                        { alumnoParaJustificar.value = cat }
                    }
                )
            }
        }
    }
}
