/*
 * Shows a filter card, a search field and a lazy list of catecúmenos that pass three filters at
 * once. The stage and group selections come in as parameters, and changes go back through
 * onEtapaChange and onGrupoChange. The search text is local state. The filtered list is recomputed
 * on every recomposition and goes both to the card and to the row items, which are keyed by id.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selbetro.parroquial.data.model.CatecumenoDto
import com.selbetro.parroquial.ui.theme.darkSurface
import com.selbetro.parroquial.ui.theme.goldPrimary
import com.selbetro.parroquial.ui.theme.textMuted
import com.selbetro.parroquial.ui.theme.textPrimary
import com.selbetro.parroquial.util.EtapaUtils

/**
 * Vista de lista de fieles (catecúmenos) filtrada por etapa, grupo y búsqueda por nombre o cédula.
 */
@Composable
fun FielesListView(
    catecumenos: List<CatecumenoDto>,
    etapaSeleccionada: String,
    onEtapaChange: (String) -> Unit,
    grupoSeleccionado: String,
    onGrupoChange: (String) -> Unit,
    gruposDisponibles: List<String>,
    etapasDisponibles: List<String> = emptyList(),
    onSelectFiel: (CatecumenoDto) -> Unit,
    onZoomFoto: (String, String) -> Unit
) {
    // CompositionLocals can only be read inside a composable, so the Context is captured here and
    // handed to every FielesListItem.
    val context = LocalContext.current
    // Plain remember keeps the text across recompositions but not across configuration changes,
    // and it resets when this view leaves the composition.
    var searchQuery by remember { mutableStateOf("") }

    // 1. Filtrar combinando la etapa del selector superior + buscador local + grupo
    val filtrados = catecumenos.filter { catecumeno ->
        val etapaCoincidencia = EtapaUtils.etapaCoincide(catecumeno.etapa, etapaSeleccionada)
        val grupoCoincidencia = if (grupoSeleccionado == "TODOS") {
            true
        } else {
            catecumeno.grupo.equals(grupoSeleccionado, ignoreCase = true)
        }

        // A blank or whitespace-only query matches everyone. A name matches when it contains the
        // query as a case-insensitive substring, using the untrimmed query, so "ana" matches
        // "Mariana Pérez".
        val queryCoincidencia = if (searchQuery.isNotBlank()) {
            // Cédula matching trims the query first, so " 123 " matches cédula "5123456", while
            // the name check keeps those spaces.
            catecumeno.nombreCompleto.lowercase().contains(searchQuery.lowercase()) ||
            catecumeno.cedula.contains(searchQuery.trim())
        } else {
            true
        }

        // A fiel is kept only when all three checks pass. The stage check delegates to
        // EtapaUtils.etapaCoincide with the fiel's etapa and the selected one.
        etapaCoincidencia && grupoCoincidencia && queryCoincidencia
    }

    // The header card and the search field are ordinary lazy items, so they scroll away with the
    // rows. Row keys are fiel ids, and LazyColumn rejects duplicate keys, so ids must be unique.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Tarjeta de controles de filtro (etapa y grupo)
        item {
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(containerColor = darkSurface)
            ) {
                // This receives the already filtered list, so whatever it shows from filtrados
                // also reflects the current search text.
                FielesListCard(
                    gruposDisponibles = gruposDisponibles,
                    filtrados = filtrados,
                    etapasDisponibles = etapasDisponibles,
                    etapaSeleccionada = etapaSeleccionada,
                    onEtapaChange = onEtapaChange,
                    grupoSeleccionado = grupoSeleccionado,
                    onGrupoChange = onGrupoChange
                )
            }
        }

        // Campo de búsqueda por nombre o cédula
        item {
            // Each keystroke updates searchQuery, which recomposes this view and runs the filter
            // again over the full catecumenos list.
            OutlinedTextField(
                value = searchQuery,
                onValueChange = { searchQuery = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("Buscar por nombre o cédula en directorio...", color = textMuted, fontSize = 13.sp) },
                leadingIcon = {
                    Icon(Icons.Default.Search, contentDescription = "Buscador", tint = textMuted, modifier = Modifier.size(20.dp))
                },
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = textPrimary,
                    unfocusedTextColor = textPrimary,
                    focusedBorderColor = goldPrimary,
                    unfocusedBorderColor = Color(0xFF334155)
                )
            )
        }

        // Lista de fieles filtrados
        items(filtrados.size, key = { index -> filtrados[index].id }) { index ->
            FielesListItem(
                filtrados = filtrados,
                index = index,
                onSelectFiel = onSelectFiel,
                onZoomFoto = onZoomFoto,
                context = context
            )
        }
    }
}
