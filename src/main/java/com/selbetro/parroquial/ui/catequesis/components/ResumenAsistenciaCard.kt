/*
 * Draws an attendance summary card from values the caller has already worked out: a percentage
 * headline and four labeled counts. ResumenAsistenciaCard supplies the card shell with a thin
 * border that depends on the theme. ResumenAsistenciaContent lays out the heading, the percentage
 * and a row of totals. ResumenDato renders each total as a number above its label. Nothing here
 * calculates or checks the numbers, so they must agree with each other before they arrive.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selbetro.parroquial.ui.theme.darkCard
import com.selbetro.parroquial.ui.theme.goldPrimary
import com.selbetro.parroquial.ui.theme.LocalIsDarkTheme
import com.selbetro.parroquial.ui.theme.textPrimary
import com.selbetro.parroquial.ui.theme.textSecondary
import com.selbetro.parroquial.ui.theme.GreenSuccess

@Composable
fun LazyItemScope.ResumenAsistenciaCard(
    promedioAsistencia: Int,
    totalAlumnos: Int,
    totalPres: Int,
    totalAus: Int,
    totalJust: Int
) {
    val shape = RoundedCornerShape(14.dp)
    // Only the width of the default outlined border is reused; its color is replaced by
    // borderColor.
    val cardBorder = CardDefaults.outlinedCardBorder()
    // LocalIsDarkTheme is read on each composition, so the border follows theme changes.
    val borderColor = if (LocalIsDarkTheme.current) Color(0x22FFFFFF) else Color(0xFFE2E8F0)
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = darkCard),
        border = BorderStroke(cardBorder.width, SolidColor(borderColor))
    ) {
        ResumenAsistenciaContent(
            promedioAsistencia = promedioAsistencia,
            totalAlumnos = totalAlumnos,
            totalPres = totalPres,
            totalAus = totalAus,
            totalJust = totalJust
        )
    }
}

/**
 * The compliance percentage, then the student count and the present / absent / justified totals.
 */
@Composable
fun ColumnScope.ResumenAsistenciaContent(
    promedioAsistencia: Int,
    totalAlumnos: Int,
    totalPres: Int,
    totalAus: Int,
    totalJust: Int
) {
    Column(modifier = Modifier.fillMaxWidth().padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(text = "Resumen de asistencia", color = textSecondary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
        // The percentage is printed as given, with no clamping or rounding: 87 shows "87% de
        // cumplimiento", and an out-of-range value shows unchanged.
        Text(text = "$promedioAsistencia% de cumplimiento", color = goldPrimary, fontSize = 20.sp, fontWeight = FontWeight.Black)
        // SpaceBetween spreads the four totals across the full width, with the first and last at
        // the edges.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            ResumenDato("Alumnos", totalAlumnos, textPrimary)
            ResumenDato("Presentes", totalPres, GreenSuccess)
            ResumenDato("Ausentes", totalAus, Color(0xFFEF4444))
            ResumenDato("Justificados", totalJust, Color(0xFFF59E0B))
        }
    }
}

/**
 * Places the value above the label in a plain Column; the color applies only to the number.
 */
@Composable
private fun ResumenDato(etiqueta: String, valor: Int, color: Color) {
    Column {
        Text(text = "$valor", color = color, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text(text = etiqueta, color = textSecondary, fontSize = 10.sp)
    }
}
