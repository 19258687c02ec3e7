/*
 * Lays out one reopening request: a header with the class date and its etapa and grupo, then the
 * requester line and the reason. Below them sits the shared BotonesResolucion row. Its handlers
 * come from AutorizacionesAprobarReaperturaClick and AutorizacionesRechazarReaperturaClick, both
 * built from the request and the shared state holders.
 */
package com.selbetro.parroquial.ui.catequesis.components

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selbetro.parroquial.data.model.SolicitudJustificacionDto
import com.selbetro.parroquial.data.model.SolicitudReaperturaDto
import com.selbetro.parroquial.ui.theme.skySecondary
import com.selbetro.parroquial.ui.theme.textPrimary
import com.selbetro.parroquial.ui.theme.textSecondary
import kotlinx.coroutines.CoroutineScope

/**
 * Body of one reopening card: the closed class (date, etapa, grupo), the requesting catequista and
 * reason, and the resolve buttons (approval grants the fixed 2h of AutorizacionesAprobarReaperturaClick).
 */
@Composable
fun AutorizacionesViewReaperturaContent(
    sol: SolicitudReaperturaDto,
    scope: CoroutineScope,
    userEmail: String,
    context: Context,
    isLoading: MutableState<Boolean>,
    solicitudesJustificacion: MutableState<List<SolicitudJustificacionDto>>,
    solicitudesReapertura: MutableState<List<SolicitudReaperturaDto>>
) {
    // Same padding and spacing as the justification card, so cards of both queues line up alike.
    Column(
        modifier = Modifier.padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 gives the title the width left over by the etapa/grupo badge on its right.
            Text(
                text = "🔒 Acta del ${sol.fechaClase}",
                color = textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)
            )
            Text(text = "${sol.etapa} • ${sol.grupo}", color = skySecondary, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        }
        // Same requester format as the justification card: " • " and the request date are appended
        // only when fechaSolicitud is not null.
        Text(
            text = "Solicitado por: ${sol.catequistaSolicitante}" + (sol.fechaSolicitud?.let { " • $it" } ?: ""),
            color = textSecondary,
            fontSize = 11.sp
        )
        Text(text = "Motivo: ${sol.motivo}", color = textPrimary, fontSize = 12.sp)

        // The "Reabrir 2h" label is plain text; the duration granted is set by the approve
        // handler, so changing the duration means editing both.
        BotonesResolucion(
            "🔓 Reabrir 2h",
            AutorizacionesAprobarReaperturaClick(sol, scope, userEmail, context, isLoading, solicitudesJustificacion, solicitudesReapertura),
            AutorizacionesRechazarReaperturaClick(sol, scope, userEmail, context, isLoading, solicitudesJustificacion, solicitudesReapertura)
        )
    }
}
