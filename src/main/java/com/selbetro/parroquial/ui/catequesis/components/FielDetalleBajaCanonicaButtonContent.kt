/*
 * Supplies the row content of the button in the fiel's detail that runs a canonical withdrawal: a
 * 16dp red PersonOff icon, a 6dp gap and a bold 12sp label.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The icon's fixed red tint ignores the button's content color, while the text, having no color of
 * its own, still takes it from the enclosing button.
 */
internal object FielDetalleBajaCanonicaButtonContent {
    /**
     * Tint 0xFFEF4444 matches the confirm-title text colour in FielDetalleConfirmarBajaCanonicaTitle; the two stay in step only if
     * edited together.
     */
    val content: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.PersonOff,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = Color(0xFFEF4444),
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = "Ejecutar Baja Canónica del Fiel",
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
