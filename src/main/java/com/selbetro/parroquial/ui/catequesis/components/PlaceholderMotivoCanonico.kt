/*
 * A stored composable that draws fixed example text; @JvmField exposes it as a plain static field.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@JvmField
internal val placeholderMotivoCanonico: @Composable () -> Unit = {
    Text("Ej: Traslado a otra parroquia, abandono...")
}
