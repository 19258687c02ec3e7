/*
 * Shows one attendance card as lazy list item content. A dot and the percentage are coloured from
 * dto.semaforo. The withdrawal area is picked in a fixed order: inactive, pending request,
 * coordinator, then everyone else. Only a coordinator gets the reactivate, confirm and direct
 * buttons; a non-coordinator sees text for inactive or pending students and a request button
 * otherwise.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import com.selbetro.parroquial.data.model.CatecumenoDto
import com.selbetro.parroquial.ui.theme.GreenSuccess
import com.selbetro.parroquial.ui.theme.darkCard
import com.selbetro.parroquial.ui.theme.textPrimary
import com.selbetro.parroquial.ui.theme.textSecondary

/**
 * One student of the Verificación tab: photo, name, CI, attendance light and totals, and the
 * withdrawal action that fits the role and the student's estado / solicitudBajaPendiente. The
 * actions only hand the student to the view, which opens the matching dialog.
 */
@Composable
fun LazyItemScope.FilaCatecumenoAsistencia(
    dto: CatecumenoDto,
    onSelectFiel: (CatecumenoDto) -> Unit,
    esCoordinador: Boolean,
    onSolicitarBaja: (CatecumenoDto) -> Unit,
    onConfirmarBaja: (CatecumenoDto) -> Unit,
    onBajaDirecta: (CatecumenoDto) -> Unit,
    onReactivar: (CatecumenoDto) -> Unit
) {
    // Only the exact strings ALERTA_CRITICA and ALERTA_MEDIA get 0xFFEF4444 and 0xFFF59E0B. Every
    // other semaforo value falls through to GreenSuccess.
    val colorSemaforo = when (dto.semaforo) {
        "ALERTA_CRITICA" -> Color(0xFFEF4444)
        "ALERTA_MEDIA" -> Color(0xFFF59E0B)
        else -> GreenSuccess
    }
    // The match is case-insensitive, so "activo" also counts as active. Any other estado value is
    // shown as dado de baja.
    val activo = dto.estado.equals("ACTIVO", ignoreCase = true)
    // SeleccionarAlumnoAction builds the card's click handler from onSelectFiel and dto. Taps on
    // the inner buttons go to their own onClick instead.
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = SeleccionarAlumnoAction(onSelectFiel, dto)),
        colors = CardDefaults.cardColors(containerColor = darkCard),
        shape = RoundedCornerShape(12.dp)
    ) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Unlike the directory row, the URL is passed without a blank check, and failures
                // show FotoErrorPlaceholder rather than the sex-based icon.
                SubcomposeAsyncImage(
                    model = dto.fotoUrl,
                    contentDescription = null,
                    modifier = Modifier.size(40.dp).clip(CircleShape),
                    contentScale = ContentScale.Crop,
                    error = FotoErrorPlaceholder.content
                )
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = dto.nombreCompleto, color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    // A blank cedula or the string "0" shows S/N. For example, cedula "0" gives
                    // "CI: S/N · etapa - grupo".
                    Text(text = "CI: ${dto.cedula.takeIf { it.isNotBlank() && it != "0" } ?: "S/N"} · ${dto.etapa} - ${dto.grupo}", color = textSecondary, fontSize = 11.sp)
                }
                Box(modifier = Modifier.size(12.dp).background(colorSemaforo, CircleShape))
                // porcentajeAsistencia is printed as given with % appended; no rounding happens
                // here.
                Text(text = "${dto.porcentajeAsistencia}%", color = colorSemaforo, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            }
            Text(
                text = "Presentes: ${dto.totalPresentes} · Ausentes: ${dto.totalAusentes} · Justificados: ${dto.totalJustificados}",
                color = textSecondary,
                fontSize = 11.sp
            )
            // Inactivity is checked first, so an inactive student with solicitudBajaPendiente
            // still shows the baja line, never the pending request.
            if (!activo) {
                // Date and reason are appended only when non-null. fechaBaja f and motivoBaja m
                // give "DADO DE BAJA (f): m"; both null give "DADO DE BAJA".
                Text(
                    text = "DADO DE BAJA${dto.fechaBaja?.let { " ($it)" } ?: ""}${dto.motivoBaja?.let { ": $it" } ?: ""}",
                    color = Color(0xFFEF4444),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                )
                if (esCoordinador) {
                    Button(
                        onClick = { onReactivar(dto) },
                        colors = ButtonDefaults.buttonColors(containerColor = GreenSuccess, contentColor = Color.White),
                        content = ReactivarButtonContent.content
                    )
                }
            } else if (dto.solicitudBajaPendiente) {
                // Only null falls back to the defaults; a blank solicitadoPor or motivo is printed
                // as it is.
                Text(
                    text = "Baja solicitada por ${dto.solicitadoPor ?: "Catequista"}: ${dto.motivoSolicitudBaja ?: "Sin motivo especificado"}",
                    color = Color(0xFFF59E0B),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // A catechist sees the pending notice with no action, so a second request cannot
                // be sent from this row.
                if (esCoordinador) {
                    Button(
                        onClick = { onConfirmarBaja(dto) },
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFEF4444), contentColor = Color.White),
                        content = ConfirmarBajaButtonContent.content
                    )
                }
            } else if (esCoordinador) {
                // For an active coordinator with no pending request, withdrawal goes straight to
                // onBajaDirecta without a prior request.
                OutlinedButton(
                    onClick = { onBajaDirecta(dto) },
                    content = BajaDirectaButtonContent.content
                )
            } else {
                // A non-coordinator with an active student who has no pending request can only ask
                // for the withdrawal, through onSolicitarBaja.
                OutlinedButton(
                    onClick = { onSolicitarBaja(dto) },
                    content = SolicitarBajaButtonContent.content
                )
            }
        }
    }
}
