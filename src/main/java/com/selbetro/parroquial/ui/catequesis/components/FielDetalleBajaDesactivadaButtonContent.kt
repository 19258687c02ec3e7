/*
 * Supplies the row content of a withdrawal button shown in its deactivated form: a slate-grey 16dp
 * lock icon, a 6dp gap and a bold 12sp label saying it is deactivated.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object FielDetalleBajaDesactivadaButtonContent {
    /**
     * The lock keeps its fixed 0xFF64748B tint whatever the button's state, while the text takes
     * the content color the button gives it.
     */
    val content: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Lock,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = Color(0xFF64748B),
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = "Dar de Baja al Fiel (Desactivado)",
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
