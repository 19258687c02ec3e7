/*
 * Builds, outside composition, a ColumnScope content lambda for the Autorizaciones header card.
 * The lambda captures the passed state holders and reads their values when it runs, so on
 * recomposition the spinner, the pending counts and the selected sub-tab follow those states.
 * Tapping reload calls cargarSolicitudes with the same loading flag and both lists. Tapping a
 * sub-tab writes its index into activeSubTab.
 */
package com.selbetro.parroquial.ui.catequesis.components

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
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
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
import com.selbetro.parroquial.data.model.SolicitudJustificacionDto
import com.selbetro.parroquial.data.model.SolicitudReaperturaDto
import com.selbetro.parroquial.ui.theme.LocalIsDarkTheme
import com.selbetro.parroquial.ui.theme.darkSurface
import com.selbetro.parroquial.ui.theme.goldPrimary
import com.selbetro.parroquial.ui.theme.textPrimary
import com.selbetro.parroquial.ui.theme.textSecondary
import kotlinx.coroutines.CoroutineScope

/**
 * Header card body of the Autorizaciones tab: title, reload of both queues and the sub-tabs
 * (0 OTP, 1 Justificaciones, 2 Reaperturas) with the number of PENDIENTE requests of each queue.
 */
fun AutorizacionesCardContent(
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    solicitudesJustificacion: MutableState<List<SolicitudJustificacionDto>>,
    solicitudesReapertura: MutableState<List<SolicitudReaperturaDto>>,
    activeSubTab: MutableState<Int>
): @Composable ColumnScope.() -> Unit = {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Title block on the left and the reload control on the right, pushed to opposite edges by
        // SpaceBetween.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1 lets the two title texts take all the width the reload control leaves over.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = "Centro de Autorizaciones", color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text(text = "Tokens OTP, justificativos y reaperturas de actas", color = textSecondary, fontSize = 11.sp)
            }
            // While isLoading is true the refresh button is replaced by a spinner, so no second
            // reload can be started from this card until the flag drops.
            if (isLoading.value) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = goldPrimary, strokeWidth = 2.dp)
            } else {
                // Reloads both queues in one call, sharing isLoading with the spinner above.
                IconButton(onClick = { cargarSolicitudes(scope, isLoading, solicitudesJustificacion, solicitudesReapertura) }) {
                    Icon(Icons.Default.Refresh, contentDescription = "Recargar solicitudes", tint = goldPrimary)
                }
            }
        }

        // The counts are recomputed from the lists on each recomposition, and only requests whose
        // estado is exactly PENDIENTE count. For example, two PENDIENTE requests and one APROBADO
        // request give the label "Justificaciones (2)".
        val pendientesJustificacion = solicitudesJustificacion.value.count { it.estado == "PENDIENTE" }
        val pendientesReapertura = solicitudesReapertura.value.count { it.estado == "PENDIENTE" }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // The list index is the sub-tab value, so the order must stay OTP, Justificaciones,
            // Reaperturas to keep matching 0, 1 and 2.
            listOf(
                "OTP",
                "Justificaciones ($pendientesJustificacion)",
                "Reaperturas ($pendientesReapertura)"
            ).forEachIndexed { index, label ->
                val isSelected = activeSubTab.value == index
                // Each chip takes an equal third of the row. Clickable comes before padding, so
                // the whole chip, padding included, responds to taps. The unselected border color
                // switches with LocalIsDarkTheme.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .background(color = if (isSelected) goldPrimary else darkSurface, shape = RoundedCornerShape(10.dp))
                        .border(
                            width = 1.dp,
                            color = if (isSelected) goldPrimary else if (LocalIsDarkTheme.current) Color(0x22FFFFFF) else Color(0xFFE2E8F0),
                            shape = RoundedCornerShape(10.dp)
                        )
                        .clickable { activeSubTab.value = index }
                        .padding(vertical = 8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // A selected chip shows white bold text on the gold background; the others
                    // show normal-weight text in textPrimary.
                    Text(
                        text = label,
                        color = if (isSelected) Color.White else textPrimary,
                        fontSize = 11.sp,
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                    )
                }
            }
        }
    }
}
