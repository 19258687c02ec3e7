/*
 * Shows a centered, muted message across the full width in place of a request list that has no
 * entries.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selbetro.parroquial.ui.theme.textSecondary

/** Text shown in place of an empty request queue. */
@Composable
fun AutorizacionesEstadoVacio(mensaje: String) {
    // The 24dp vertical padding keeps the message clear of the elements above and below it.
    Text(
        text = mensaje,
        color = textSecondary,
        fontSize = 12.sp,
        textAlign = TextAlign.Center,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp)
    )
}
