/*
 * Supplies the row content of the button that asks coordination for a withdrawal: an amber 16dp
 * warning icon, a 6dp gap and a bold 12sp label.
 */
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

internal object FielDetalleSolicitarBajaButtonContent {
    /**
     * The amber tint is fixed and ignores the button's content color; the text sets no color, so
     * it follows the button, and RowScope places both in one row.
     */
    val content: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Warning,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = Color(0xFFF59E0B),
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = "Solicitar Baja a Coordinación",
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
