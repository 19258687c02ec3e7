package com.selbetro.parroquial.ui.catequesis

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/** Label of the top bar's reopen button, worded like CerrarActaLabel for the role. */
@Composable
fun RowScope.ReabrirActaButtonContent(esCoordinadorOAdmin: Boolean) {
    Text(
        text = if (esCoordinadorOAdmin) "Reabrir Acta" else "Reabrir Planilla",
        fontWeight = FontWeight.Bold
    )
}
