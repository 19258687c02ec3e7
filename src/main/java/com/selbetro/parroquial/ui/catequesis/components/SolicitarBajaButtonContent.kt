package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Mirrors BajaDirectaButtonContent in size and spacing: a 14dp tinted icon, a 6dp gap, and 10sp bold text.
 */
internal object SolicitarBajaButtonContent {
    /**
     * The fixed opaque tint matches the 32dp Warning icon in SolicitarBajaIcon. The two stay visually
     * linked only while both values agree.
     */
    val content: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Warning,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = Color(0xFFF59E0B)
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = "⚠️ Pedir Baja",
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
