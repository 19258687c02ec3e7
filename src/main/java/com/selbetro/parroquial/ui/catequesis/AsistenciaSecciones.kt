/*
 * Cards of the attendance tab. Each card reads state holders owned by the caller and writes the
 * user's choices straight back into them, so the caller's derived values and effects react to a
 * tap. UbicacionFiltrosCard shows the current parish and chapel. Coordinators also get selectable
 * chips there, and everyone gets the stage and group filters. FechaCard wraps the date content in
 * the same card surface, and the last two cards are notices about an enabled extraordinary jornada
 * and a closed acta.
 */
package com.selbetro.parroquial.ui.catequesis

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selbetro.parroquial.data.model.CapillaDto
import com.selbetro.parroquial.data.model.ParroquiaDto
import com.selbetro.parroquial.ui.catequesis.components.FiltrosContent
import com.selbetro.parroquial.ui.theme.darkSurface
import com.selbetro.parroquial.ui.theme.goldPrimary
import com.selbetro.parroquial.ui.theme.LocalIsDarkTheme
import com.selbetro.parroquial.ui.theme.textPrimary
import com.selbetro.parroquial.ui.theme.textSecondary
import java.text.SimpleDateFormat

/**
 * Attendance tab: where and whom. Coordinators pick the parish and chapel; everyone
 * picks the stage and group (components' FiltrosContent).
 */
@Composable
fun UbicacionFiltrosCard(
    parroquias: MutableState<List<ParroquiaDto>>,
    parroquiaSeleccionadaId: MutableState<String>,
    esCentro: Boolean,
    capillasFiltradas: List<CapillaDto>,
    capillaSeleccionadaId: MutableState<String>,
    etapasDisponibles: List<String>,
    etapaSeleccionada: MutableState<String>,
    grupoSeleccionado: MutableState<String>,
    esCoordinadorOAdmin: Boolean,
    gruposDisponibles: List<String>
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = darkSurface),
        shape = RoundedCornerShape(14.dp)
    ) {
        // These are lookups by id. Until the territory has loaded, or when no id matches, the
        // header falls back to the "Parroquia" and "Capilla" placeholders.
        val parroquia = parroquias.value.find { it.id == parroquiaSeleccionadaId.value }
        val capilla = capillasFiltradas.find { it.id == capillaSeleccionadaId.value }
        // " (Sede)" is appended only when the caller computed esCentro for the selected chapel.
        Text(
            text = "⛪ ${parroquia?.nombre ?: "Parroquia"} · ${capilla?.nombre ?: "Capilla"}" + if (esCentro) " (Sede)" else "",
            color = textPrimary,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(start = 12.dp, top = 10.dp, end = 12.dp)
        )
        // Only coordinators and admins can change the location; other roles see the header line
        // alone.
        if (esCoordinadorOAdmin) {
            // Parish chips appear only when there is a choice. Example: with exactly one parish,
            // only the chapel chip row is drawn.
            if (parroquias.value.size > 1) {
                ChipsUbicacion(parroquias.value.map { it.id to it.nombre }, parroquiaSeleccionadaId)
            }
            // capillasFiltradas is already limited to the selected parish, so picking a parish
            // changes which chapel chips appear.
            ChipsUbicacion(capillasFiltradas.map { it.id to it.nombre }, capillaSeleccionadaId)
        }
        // The filters receive plain values plus callbacks that write into the shared states, and
        // those writes trigger the caller's reload.
        FiltrosContent(
            gruposDisponibles = gruposDisponibles,
            etapasDisponibles = etapasDisponibles,
            etapaSeleccionada = etapaSeleccionada.value,
            onEtapaChange = { etapaSeleccionada.value = it },
            grupoSeleccionado = grupoSeleccionado.value,
            onGrupoChange = { grupoSeleccionado.value = it }
        )
    }
}

/**
 * Horizontally scrollable row of (id, name) chips. A chip is highlighted when its id equals
 * seleccion.value, and tapping it writes that id. If the current value matches no option, no chip
 * is highlighted.
 */
@Composable
private fun ChipsUbicacion(opciones: List<Pair<String, String>>, seleccion: MutableState<String>) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 12.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        opciones.forEach { (id, nombre) ->
            val seleccionado = id == seleccion.value
            Text(
                text = nombre,
                color = if (seleccionado) Color.White else textPrimary,
                fontSize = 11.sp,
                fontWeight = if (seleccionado) FontWeight.Bold else FontWeight.Normal,
                modifier = Modifier
                    .background(if (seleccionado) goldPrimary else darkSurface, RoundedCornerShape(10.dp))
                    .border(1.dp, if (seleccionado) goldPrimary else if (LocalIsDarkTheme.current) Color(0x22FFFFFF) else Color(0xFFE2E8F0), RoundedCornerShape(10.dp))
                    .clickable { seleccion.value = id }
                    .padding(horizontal = 12.dp, vertical = 6.dp)
            )
        }
    }
}

/** Attendance tab: the date card (CatequesisDateCardContent). */
@Composable
fun FechaCard(
    dateFormat: SimpleDateFormat,
    fechaActual: MutableState<String>,
    etapaSeleccionada: MutableState<String>,
    diasClaseConfigurados: MutableState<Map<String, List<Int>>>,
    forzarHabilitacionExtraordinaria: MutableState<Boolean>,
    context: Context,
    esCoordinadorOAdmin: Boolean,
    diasConfiguradosTexto: String,
    esDiaLectivoOficial: Boolean
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = darkSurface),
        shape = RoundedCornerShape(14.dp)
    ) {
        // Arguments pass through unchanged and in the same order, so CatequesisDateCardContent
        // decides everything about the date.
        CatequesisDateCardContent(
            dateFormat, fechaActual, etapaSeleccionada, diasClaseConfigurados, forzarHabilitacionExtraordinaria,
            context, esCoordinadorOAdmin, diasConfiguradosTexto, esDiaLectivoOficial
        )
    }
}

/**
 * Attendance tab: notice that marks are enabled as an extraordinary jornada. A
 * coordinator can take back an enablement made only on this device (not yet registered).
 */
@Composable
fun JornadaExtraordinariaCard(
    esCoordinadorOAdmin: Boolean,
    context: Context,
    forzarHabilitacionExtraordinaria: MutableState<Boolean>,
    esSesionExtraordinaria: MutableState<Boolean>
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = if (LocalIsDarkTheme.current) Color(0xFF2A2110) else Color(0xFFFFFBEB))
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text("⚡ Jornada Extraordinaria habilitada", color = goldPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            // The wording tells a session registered by Coordination apart from an enablement made
            // only on this device.
            Text(
                if (esSesionExtraordinaria.value) "Sesión registrada por Coordinación: las marcas de asistencia están habilitadas para esta fecha."
                else "Las marcas de asistencia están habilitadas para esta fecha.",
                color = textSecondary,
                fontSize = 11.sp
            )
            // Deshacer is offered only to a coordinator, only while the local flag is on, and only
            // when no extraordinary session is registered. It just clears the local flag and shows
            // a toast; nothing is sent anywhere.
            if (esCoordinadorOAdmin && forzarHabilitacionExtraordinaria.value && !esSesionExtraordinaria.value) {
                TextButton(onClick = {
                    forzarHabilitacionExtraordinaria.value = false
                    Toast.makeText(context, "Jornada Extraordinaria deshabilitada", Toast.LENGTH_SHORT).show()
                }) {
                    Text("Deshacer", color = goldPrimary, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

/** Attendance tab: notice that the acta of this jornada is closed. */
@Composable
fun ActaCerradaCard() {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = if (LocalIsDarkTheme.current) Color(0xFF261214) else Color(0xFFFEF2F2))
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text("🔒 Acta cerrada", color = Color(0xFFEF4444), fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Text(
                "La asistencia de esta jornada ya fue cerrada. Solo se admiten Justificativos con comprobante.",
                color = textSecondary,
                fontSize = 11.sp
            )
        }
    }
}
