/*
 * Draws one metric as a colored number stacked over a small label, centered in its own column; as
 * a RowScope extension it can only be placed inside a Row.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.selbetro.parroquial.ui.theme.textSecondary

/** One count of the attendance metrics card: the number in color over its label, read as one element. */
@Composable
fun RowScope.MetricaBadge(label: String, valor: Int, color: Color) {
    // Merging descendants makes a screen reader announce the number and its label as one element,
    // the number first.
    Column(
        modifier = Modifier.semantics(mergeDescendants = true) {},
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("$valor", color = color, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Text(label, color = textSecondary, fontSize = 10.sp)
    }
}
