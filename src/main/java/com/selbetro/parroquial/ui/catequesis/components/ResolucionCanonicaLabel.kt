/*
 * Keeps one composable lambda, created once with the object, that draws a fixed caption.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ResolucionCanonicaLabel {
    val content: @Composable () -> Unit = {
        Text(text = "Resolución canónica")
    }
}
