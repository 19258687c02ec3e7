/*
 * Lays out one labelled value: a gold 20dp icon followed by a two-line column, with a small bold
 * label above a larger value. All colours come from theme constants.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selbetro.parroquial.ui.theme.goldPrimary
import com.selbetro.parroquial.ui.theme.textPrimary
import com.selbetro.parroquial.ui.theme.textSecondary

/**
 * Fila de dato de la ficha del fiel: icono, etiqueta en mayúsculas y valor.
 */
@Composable
fun FieldRow(icon: ImageVector, label: String, value: String) {
    // The row fills its width, and spacedBy puts 12dp between the icon and the text column.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The null description leaves the icon decorative, so screen readers read only the label
        // and value.
        Icon(icon, contentDescription = null, tint = goldPrimary, modifier = Modifier.size(20.dp))
        Column {
            Text(text = label, fontSize = 11.sp, fontWeight = FontWeight.Bold, color = textSecondary)
            // Long values wrap, since neither Text limits its lines.
            Text(text = value, fontSize = 15.sp, color = textPrimary)
        }
    }
}
