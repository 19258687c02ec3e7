package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selbetro.parroquial.ui.theme.darkSurface

/**
 * The LazyItemScope receiver limits this to lazy list items. The body does not use the receiver.
 */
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
        // The card keeps no selection of its own. The caller must update etapaSeleccionada and
        // grupoSeleccionado in the callbacks, or the selection will not change.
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
