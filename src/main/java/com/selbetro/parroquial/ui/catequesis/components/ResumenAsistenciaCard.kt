package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import com.selbetro.parroquial.ui.theme.darkCard
import com.selbetro.parroquial.ui.theme.localIsDarkTheme

/**
 * The totals are displayed as given. Nothing here checks that the present, absent and justified
 * counts add up to totalAlumnos.
 */
@Composable
fun LazyItemScope.ResumenAsistenciaCard(
    promedioAsistencia: Int,
    totalAlumnos: Int,
    totalPres: Int,
    totalAus: Int,
    totalJust: Int
) {
    val shape = RoundedCornerShape(14.dp)
    // Only the default outlined border's width is reused. Its brush is replaced below with a
    // theme-dependent color.
    val cardBorder = CardDefaults.outlinedCardBorder()
    // In the dark theme this is white at alpha 0x22, about 13% (34/255). Otherwise it is an opaque
    // light gray.
    val borderColor = if (localIsDarkTheme.current) Color(0x22FFFFFF) else Color(0xFFE2E8F0)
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
