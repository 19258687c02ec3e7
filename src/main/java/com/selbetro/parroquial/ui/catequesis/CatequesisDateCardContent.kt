/*
 * Shows a date navigator row for catechesis classes: back and forward buttons on either side of a
 * clickable card with the current date and its status. The row holds no state of its own. It reads
 * and passes along MutableState holders owned by the caller. Both arrow buttons call
 * cambiarDiaLectivo with the same state holders and differ only in the final step argument.
 * Tapping the card calls abrirSelectorFecha instead. When any callee writes to fechaActual, this
 * content recomposes, because the card text reads fechaActual.value.
 */
package com.selbetro.parroquial.ui.catequesis

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selbetro.parroquial.ui.theme.DarkBorder
import com.selbetro.parroquial.ui.theme.LocalIsDarkTheme
import com.selbetro.parroquial.ui.theme.darkCard
import com.selbetro.parroquial.ui.theme.goldPrimary
import com.selbetro.parroquial.ui.theme.textPrimary
import java.text.SimpleDateFormat

/**
 * An extension on ColumnScope, so it can only be placed inside a Column, though its body emits a
 * single Row. esDiaLectivoOficial and diasConfiguradosTexto arrive precomputed and are never
 * derived here. If the caller does not recompute them from the current date and stage, the status
 * line can fall out of step with the date shown.
 */
@Composable
fun ColumnScope.CatequesisDateCardContent(
    dateFormat: SimpleDateFormat,
    fechaActual: MutableState<String>,
    etapaSeleccionada: MutableState<String>,
    diasClaseConfigurados: MutableState<Map<String, List<Int>>>,
    forzarHabilitacionExtraordinaria: MutableState<Boolean>,
    context: Context,
    esCoordinadorOAdmin: Boolean,
    diasConfiguradosTexto: String,
    esDiaLectivoOficial: Boolean,
) { Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(14.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Passes -1 as the step. The four state holders go in the same order as in the
                // forward button, and that order must match the parameter order of
                // cambiarDiaLectivo.
                IconButton(
                    onClick = { cambiarDiaLectivo(dateFormat, fechaActual, etapaSeleccionada, diasClaseConfigurados, forzarHabilitacionExtraordinaria, -1) },
                    modifier = Modifier.size(36.dp),
                ) {
                    Icon(Icons.Default.ChevronLeft, contentDescription = "Clase anterior", tint = textPrimary)
                }

                // The modifier order sets the touch area. clickable comes after background and
                // border but before padding, so the whole padded card responds to taps, not just
                // the inner row.
                Box(
                    modifier = Modifier
                        .background(darkCard, RoundedCornerShape(12.dp))
                        .border(1.dp, DarkBorder, RoundedCornerShape(12.dp))
                        .clickable {
                            // Receives context and esCoordinadorOAdmin, which the arrow buttons
                            // never pass. It also takes the state holders in a different order
                            // than cambiarDiaLectivo, so check the parameter list when changing
                            // either call.
                            abrirSelectorFecha(
                                dateFormat,
                                context,
                                fechaActual,
                                esCoordinadorOAdmin,
                                diasConfiguradosTexto,
                                forzarHabilitacionExtraordinaria,
                                etapaSeleccionada,
                                diasClaseConfigurados,
                            )
                        }
                        .padding(horizontal = 14.dp, vertical = 7.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            imageVector = Icons.Default.CalendarMonth,
                            contentDescription = "Abrir calendario",
                            tint = goldPrimary,
                            modifier = Modifier.size(20.dp),
                        )
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            // Reads fechaActual.value twice, once for the weekday name and once
                            // for the raw string. nombreDiaSemana parses it with the same
                            // dateFormat used elsewhere, so the string must stay in that format.
                            Text(
                                text = "📅 ${nombreDiaSemana(fechaActual.value, dateFormat)} ${fechaActual.value}",
                                color = textPrimary,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold,
                            )
                            // Both branches show diasConfiguradosTexto. Only the non-official
                            // branch names the selected stage, read from etapaSeleccionada.value.
                            Text(
                                text = if (esDiaLectivoOficial) {
                                    "Jornada Oficial ($diasConfiguradosTexto)"
                                } else {
                                    "⚠️ No oficial para ${etapaSeleccionada.value} ($diasConfiguradosTexto)"
                                },
                                color = if (esDiaLectivoOficial) {
                                    // LocalIsDarkTheme.current is read only on the official
                                    // branch, so only this color changes with the theme.
                                    if (LocalIsDarkTheme.current) Color(0xFF86EFAC) else Color(0xFF16A34A)
                                } else {
                                    // The non-official color is a single fixed value that stays
                                    // the same in both themes.
                                    Color(0xFFDC2626)
                                },
                                fontSize = 9.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                }

                // Same call as the back button, but the step is 1 instead of -1.
                IconButton(
                    onClick = { cambiarDiaLectivo(dateFormat, fechaActual, etapaSeleccionada, diasClaseConfigurados, forzarHabilitacionExtraordinaria, 1) },
                    modifier = Modifier.size(36.dp),
                ) {
                    Icon(Icons.Default.ChevronRight, contentDescription = "Próxima clase", tint = textPrimary)
                }
            } }
