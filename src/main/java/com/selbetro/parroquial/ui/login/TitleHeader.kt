/*
 * Shows the app title, with a Staging suffix when isStaging is true, above the parish name in
 * smaller secondary text.
 */
package com.selbetro.parroquial.ui.login

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.selbetro.parroquial.ui.theme.textPrimary
import com.selbetro.parroquial.ui.theme.textSecondary

/** Encabezado con el título de la app y la parroquia. */
@Composable
fun LazyItemScope.TitleHeader(isStaging: Boolean) {
    Text(
        if (isStaging) "SGP Parroquial — Staging" else "SGP Parroquial",
        color = textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold
    )
    // The parish line stays the same whatever isStaging is.
    Text("Virgen del Carmen — Villa Elisa", color = textSecondary, fontSize = 12.sp)
}
