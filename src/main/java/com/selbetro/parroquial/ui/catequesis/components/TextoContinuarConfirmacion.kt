/*
 * Bold label ending in an arrow glyph, typed with RowScope so a Material3 button can take it as
 * content.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

internal val textoContinuarConfirmacion: @Composable RowScope.() -> Unit = {
    Text(text = "Continuar a Confirmación ➔", fontWeight = FontWeight.Bold)
}
