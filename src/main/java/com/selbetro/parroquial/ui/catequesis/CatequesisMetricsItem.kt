/*
 * Shows four attendance counts (present, absent, excused and unmarked) side by side in a
 * full-width dark rounded card, each drawn by MetricaBadge with a label, its number and a color.
 * The counts are fixed when the object is built and are only read when Content composes. Content
 * is an extension on LazyItemScope, so it can only be called from inside a lazy list item block.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.selbetro.parroquial.ui.theme.darkSurface
import com.selbetro.parroquial.ui.theme.goldPrimary
import com.selbetro.parroquial.ui.theme.skySecondary

class CatequesisMetricsItem(
    private val presentesCount: Int,
    private val ausentesCount: Int,
    private val justificadosCount: Int,
    private val sinRegistrarCount: Int
)
 {

    @Composable
    fun LazyItemScope.Content() {

        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(
                containerColor = darkSurface
            )
        ) {
            // SpaceAround gives each of the four badges equal space on both sides. Top alignment
            // lines them up by their top edges even if their heights differ.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Top
            ) {
                // Present and absent use literal ARGB greens and reds, while the last two badges
                // take their colors from the app theme.
                MetricaBadge(
                    "Presentes",
                    presentesCount,
                    Color(0xFF22C55E)
                )

                MetricaBadge(
                    "Ausentes",
                    ausentesCount,
                    Color(0xFFEF4444)
                )

                MetricaBadge(
                    "Justificados",
                    justificadosCount,
                    skySecondary
                )

                MetricaBadge(
                    "Sin Marcar",
                    sinRegistrarCount,
                    goldPrimary
                )
            }
        }
    }
}
