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
 * Unlike ConfirmarBajaButtonContent and ReactivarButtonContent, the icon fixes its own tint and ignores the enclosing content
 * color, while the text still follows it.
 */
internal object BajaDirectaButtonContent {
    /**
     * The text is 10sp, smaller than the 11sp labels, and the icon shares its tint with DictaminarBajaTitle.
     */
    val content: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.PersonOff,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = Color(0xFFEF4444)
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = "\uD83D\uDEAB Dar de Baja (Doble Conf.)",
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
