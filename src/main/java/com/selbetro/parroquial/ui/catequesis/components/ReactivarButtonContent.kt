/*
 * Provides the inner content for a button row: a 14dp Restore icon, a spacer, then 11sp bold text.
 * The RowScope receiver means the lambda can only run inside a Row, which places the three
 * children in order along it.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Same layout as ConfirmarBajaButtonContent, but with a 4dp gap instead of 6dp and a shorter label.
 */
internal object ReactivarButtonContent {
    /**
     * A null content description leaves the text as the only thing screen readers announce for
     * this content.
     */
    val content: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Restore,
            contentDescription = null,
            modifier = Modifier.size(14.dp)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = "Reactivar",
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
