/*
 * Draws the Material calendar-edit icon with accessibility text "Asistencia". The object is itself
 * a composable function value, so it can be passed straight into an icon slot.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EditCalendar
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object AttendanceIcon : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(Icons.Default.EditCalendar, "Asistencia")
    }
}
