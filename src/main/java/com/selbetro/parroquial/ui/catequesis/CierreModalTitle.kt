/*
 * Shows the bold title of the closing dialog, with the acta or planilla wording picked by
 * esCoordinadorOAdmin, matching the confirm button's label.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.selbetro.parroquial.ui.theme.textPrimary

class CierreModalTitle(
    private val esCoordinadorOAdmin: Boolean
) {
    @Composable
    operator fun invoke() {
        Text(text = if (esCoordinadorOAdmin) "Confirmar Cierre de Acta" else "Confirmar Cierre de Planilla", color = textPrimary, fontWeight = FontWeight.Bold)
    }
}
