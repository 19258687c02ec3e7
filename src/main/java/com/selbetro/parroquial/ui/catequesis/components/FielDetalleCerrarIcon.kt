/*
 * Supplies the close icon of the fiel's detail view, tinted with the theme's TextSecondary.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.selbetro.parroquial.ui.theme.TextSecondary

internal object FielDetalleCerrarIcon {
    /**
     * Unlike the decorative icons, it carries the description "Cerrar", so screen readers announce
     * it.
     */
    val content: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Cerrar",
            tint = TextSecondary,
        )
    }
}
