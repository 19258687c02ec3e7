package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The null description leaves the icon out of accessibility. 0xFFEF4444 is ARGB with alpha FF, so
 * it is fully opaque, matching the tituloDobleConfirmacion heading.
 */
@JvmField
internal val iconoDobleConfirmacion: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Security,
        contentDescription = null,
        modifier = Modifier.size(36.dp),
        tint = Color(0xFFEF4444)
    )
}
