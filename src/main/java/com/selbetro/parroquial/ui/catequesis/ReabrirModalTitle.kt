/*
 * Bold title text whose wording depends on esCoordinadorOAdmin: true shows the official "Acta"
 * label, false the attendance "Planilla" label.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.selbetro.parroquial.ui.theme.TextPrimary

@Composable
internal fun ReabrirModalTitle(esCoordinadorOAdmin: Boolean) {
    Text(if(esCoordinadorOAdmin) "🔓 Reabrir Acta Oficial" else "🔓 Reabrir Planilla de Asistencia", color = TextPrimary, fontWeight = FontWeight.Bold)
}
