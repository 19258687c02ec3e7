/*
 * Shows a fixed example hint at 12 sp in the secondary text color. It is a composable function
 * object that can fill any slot expecting one.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.selbetro.parroquial.ui.theme.textSecondary

internal object ExtraHoursNote : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            "Ej: Corrección de asistencia de clase anterior",
            color = textSecondary,
            fontSize = 12.sp
        )
    }
}
