/*
 * Supplies the row content of the button that rules on and confirms a withdrawal request: a 14dp
 * check icon, a 6dp gap and a bold 11sp label.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object ConfirmarBajaButtonContent {
    /**
     * With no tint of its own, the Icon takes the enclosing content color, as the Text does, so
     * both follow the button's colors; RowScope lets the button lay them out side by side.
     */
    val content: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = null,
            modifier = Modifier.size(14.dp)
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = "✅ Dictaminar y Confirmar Baja",
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
