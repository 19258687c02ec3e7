/*
 * Draws a close icon with accessibility text "Limpiar", tinted with the secondary text color. It
 * is exposed as a composable function object for slot parameters.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selbetro.parroquial.ui.theme.textSecondary

internal object CloseIconSmall : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            Icons.Default.Close,
            "Limpiar",
            modifier = Modifier.size(16.dp),
            tint = textSecondary
        )
    }
}
