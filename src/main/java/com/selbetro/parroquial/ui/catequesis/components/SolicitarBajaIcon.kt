package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object SolicitarBajaIcon {
    /**
     * Uses the same opaque tint as the Warning icon in SolicitarBajaButtonContent. With a null description, screen
     * readers skip this 32dp icon.
     */
    val content: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Warning,
            contentDescription = null,
            tint = Color(0xFFF59E0B),
            modifier = Modifier.size(32.dp)
        )
    }
}
