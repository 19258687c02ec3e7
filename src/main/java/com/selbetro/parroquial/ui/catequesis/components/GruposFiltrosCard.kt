/*
 * Builds a filter card with two sideways-scrolling chip rows, one for stages and one for groups.
 * GruposFiltrosCard only wraps FiltrosContent in a surface-colored card. FiltrosContent adds the
 * labels and puts the all-option first in each list. FiltroChips draws one row and highlights the
 * chip that matches the current value. No selection is stored here: the caller owns both selected
 * values and must pass the callback's value back in for the highlight to move.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selbetro.parroquial.ui.theme.darkSurface
import com.selbetro.parroquial.ui.theme.goldPrimary
import com.selbetro.parroquial.ui.theme.LocalIsDarkTheme
import com.selbetro.parroquial.ui.theme.textPrimary
import com.selbetro.parroquial.ui.theme.textSecondary

@Composable
fun LazyItemScope.GruposFiltrosCard(
    gruposDisponibles: List<String>,
    etapasDisponibles: List<String>,
    etapaSeleccionada: String,
    onEtapaChange: (String) -> Unit,
    grupoSeleccionado: String,
    onGrupoChange: (String) -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = darkSurface),
        shape = RoundedCornerShape(14.dp)
    ) {
        FiltrosContent(
            gruposDisponibles = gruposDisponibles,
            etapasDisponibles = etapasDisponibles,
            etapaSeleccionada = etapaSeleccionada,
            onEtapaChange = onEtapaChange,
            grupoSeleccionado = grupoSeleccionado,
            onGrupoChange = onGrupoChange
        )
    }
}

/**
 * Stage chips ("TODAS" first) and group chips ("TODOS" first). A tap only calls the callback.
 */
@Composable
fun ColumnScope.FiltrosContent(
    gruposDisponibles: List<String>,
    etapasDisponibles: List<String>,
    etapaSeleccionada: String,
    onEtapaChange: (String) -> Unit,
    grupoSeleccionado: String,
    onGrupoChange: (String) -> Unit
) {
    Text(
        text = "Etapa",
        color = textSecondary,
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier.padding(start = 12.dp, top = 10.dp)
    )
    // Any "TODAS" already in the list is dropped before it is put first, so it shows once: ["A",
    // "TODAS", "B"] becomes ["TODAS", "A", "B"]. The filter is case-sensitive, so a "todas" entry
    // would stay as a second chip.
    FiltroChips(listOf("TODAS") + etapasDisponibles.filter { it != "TODAS" }, etapaSeleccionada, onEtapaChange)
    Text(
        text = "Grupo",
        color = textSecondary,
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier.padding(start = 12.dp)
    )
    FiltroChips(listOf("TODOS") + gruposDisponibles.filter { it != "TODOS" }, grupoSeleccionado, onGrupoChange)
}

/**
 * Draws one chip per option in list order and does no further deduplication.
 */
@Composable
private fun FiltroChips(opciones: List<String>, seleccionada: String, onChange: (String) -> Unit) {
    // The row scrolls sideways, so a long option list overflows horizontally instead of wrapping.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // The match ignores case, so a selected value of "todas" highlights the "TODAS" chip. If
        // several options match, each is highlighted; if none match, no chip is.
        opciones.forEach { opcion ->
            val seleccionado = opcion.equals(seleccionada, ignoreCase = true)
            // Each chip is a styled Text. The modifiers apply background, then border, then click
            // handling, then padding, so the padding lies inside the bordered, clickable area. An
            // unselected chip's border is translucent white in dark theme and light gray
            // otherwise.
            Text(
                text = opcion,
                color = if (seleccionado) Color.White else textPrimary,
                fontSize = 11.sp,
                fontWeight = if (seleccionado) FontWeight.Bold else FontWeight.Normal,
                modifier = Modifier
                    .background(if (seleccionado) goldPrimary else darkSurface, RoundedCornerShape(10.dp))
                    .border(
                        1.dp,
                        if (seleccionado) goldPrimary else if (LocalIsDarkTheme.current) Color(0x22FFFFFF) else Color(0xFFE2E8F0),
                        RoundedCornerShape(10.dp)
                    )
                    .clickable { onChange(opcion) }
                    .padding(horizontal = 12.dp, vertical = 6.dp)
            )
        }
    }
}
