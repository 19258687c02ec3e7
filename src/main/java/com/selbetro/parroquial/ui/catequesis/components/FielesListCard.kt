package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selbetro.parroquial.data.model.CatecumenoDto
import com.selbetro.parroquial.ui.theme.textSecondary

/**
 * Contenido de la tarjeta de filtros del directorio de fieles: selectores de etapa y grupo, y el
 * número de fieles que quedan tras los filtros y la búsqueda.
 */
@Composable
fun ColumnScope.FielesListCard(
    gruposDisponibles: List<String>,
    filtrados: List<CatecumenoDto>,
    etapasDisponibles: List<String>,
    etapaSeleccionada: String,
    onEtapaChange: (String) -> Unit,
    grupoSeleccionado: String,
    onGrupoChange: (String) -> Unit
) {
    FiltrosContent(
        gruposDisponibles = gruposDisponibles,
        etapasDisponibles = etapasDisponibles,
        etapaSeleccionada = etapaSeleccionada,
        onEtapaChange = onEtapaChange,
        grupoSeleccionado = grupoSeleccionado,
        onGrupoChange = onGrupoChange
    )
    Text(
        text = "${filtrados.size} fieles en el directorio",
        color = textSecondary,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 12.dp)
    )
}
