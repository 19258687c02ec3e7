/*
 * Shows "Asistencia" as 10 sp text. The object is a composable function value that fits any label
 * slot.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal object AttendanceLabel : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text("Asistencia", fontSize = 10.sp)
    }
}
