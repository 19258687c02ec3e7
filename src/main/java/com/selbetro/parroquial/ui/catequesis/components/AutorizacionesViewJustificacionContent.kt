/*
 * Lays out one justification request followed by its approve/reject row. Every click handler is
 * built by a separate factory from the request plus the shared state holders:
 * AutorizacionesEvidenciaClick, AutorizacionesAprobarClick and AutorizacionesRechazarClick. This
 * code only decides what is shown. BotonesResolucion is shared with the reopening card, which
 * passes its own approve label.
 */
package com.selbetro.parroquial.ui.catequesis.components

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selbetro.parroquial.data.model.SolicitudJustificacionDto
import com.selbetro.parroquial.data.model.SolicitudReaperturaDto
import com.selbetro.parroquial.ui.theme.goldPrimary
import com.selbetro.parroquial.ui.theme.textMuted
import com.selbetro.parroquial.ui.theme.textPrimary
import com.selbetro.parroquial.ui.theme.textSecondary
import kotlinx.coroutines.CoroutineScope

/**
 * Body of one justification card: the student, class date, requesting catequista and reason, the
 * evidence (opened in FotoZoomModal through fotoEvidenciaModalUrl) and the resolve buttons.
 */
@Composable
fun AutorizacionesViewJustificacionContent(
    sol: SolicitudJustificacionDto,
    fotoEvidenciaModalUrl: MutableState<String?>,
    scope: CoroutineScope,
    userEmail: String,
    context: Context,
    isLoading: MutableState<Boolean>,
    solicitudesJustificacion: MutableState<List<SolicitudJustificacionDto>>,
    solicitudesReapertura: MutableState<List<SolicitudReaperturaDto>>
) {
    Column(
        modifier = Modifier.padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 gives the name the remaining width, so the date badge on its right keeps
            // its size.
            Text(
                text = sol.alumnoNombre,
                color = textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)
            )
            Text(text = "📅 ${sol.fechaClase}", color = goldPrimary, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        }
        // A blank cedula prints as S/N, giving "CI: S/N • etapa • grupo". Etapa and grupo are
        // printed as they come.
        Text(
            text = "CI: ${sol.alumnoCedula.ifBlank { "S/N" }} • ${sol.etapa} • ${sol.grupo}",
            color = textSecondary,
            fontSize = 11.sp
        )
        // fechaSolicitud is optional. When it is null the line ends after the catequista;
        // otherwise " • " and the date are appended.
        Text(
            text = "Solicitado por: ${sol.catequistaSolicitante}" + (sol.fechaSolicitud?.let { " • $it" } ?: ""),
            color = textSecondary,
            fontSize = 11.sp
        )
        Text(text = "Motivo: ${sol.motivo}", color = textPrimary, fontSize = 12.sp)

        // Null and blank URLs both count as no evidence, so the button is offered only when there
        // is a URL to open.
        if (sol.fotoEvidenciaUrl.isNullOrBlank()) {
            Text(text = "Sin comprobante adjunto", color = textMuted, fontSize = 11.sp)
        } else {
            // Its click handler comes from AutorizacionesEvidenciaClick, built from the request
            // and the modal's URL state.
            OutlinedButton(
                onClick = AutorizacionesEvidenciaClick(sol, fotoEvidenciaModalUrl),
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp)
            ) {
                Text(text = "📎 Ver Comprobante", color = goldPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        }

        // Both handlers are rebuilt on each recomposition. They get the same loading flag and the
        // same two request lists that the header card uses.
        BotonesResolucion(
            "✓ Aprobar",
            AutorizacionesAprobarClick(sol, scope, userEmail, context, isLoading, solicitudesJustificacion, solicitudesReapertura),
            AutorizacionesRechazarClick(sol, scope, userEmail, context, isLoading, solicitudesJustificacion, solicitudesReapertura)
        )
    }
}

/** Approve (green) and reject (red) buttons of a pending request's card. */
@Composable
internal fun BotonesResolucion(textoAprobar: String, onAprobar: () -> Unit, onRechazar: () -> Unit) {
    // Weight 1 on each button gives the two equal widths, with a 10dp gap between them.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // The approve label comes from the caller; only the reject label is fixed here.
        Button(
            onClick = onAprobar,
            modifier = Modifier.weight(1f),
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF22C55E), contentColor = Color.White)
        ) {
            Text(text = textoAprobar, fontWeight = FontWeight.Bold, fontSize = 12.sp)
        }
        // Same shape and weight as the approve button, so the pair always splits the row in half.
        Button(
            onClick = onRechazar,
            modifier = Modifier.weight(1f),
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFEF4444), contentColor = Color.White)
        ) {
            Text(text = "✕ Rechazar", fontWeight = FontWeight.Bold, fontSize = 12.sp)
        }
    }
}
