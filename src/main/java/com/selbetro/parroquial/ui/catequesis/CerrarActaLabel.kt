/*
 * Draws the close button's bold white caption, using the acta wording for coordinators or admins
 * and the planilla wording otherwise, inside a Row.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
fun RowScope.CerrarActaLabel(esCoordinadorOAdmin: Boolean) {
    Text(
        text = if (esCoordinadorOAdmin) "Cerrar Acta" else "Cerrar Planilla",
        color = Color.White,
        fontWeight = FontWeight.Bold
    )
}
