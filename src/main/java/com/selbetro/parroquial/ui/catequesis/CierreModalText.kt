/*
 * Builds the body text of the closing confirmation dialog, choosing the acta wording or the
 * planilla wording by esCoordinadorOAdmin.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp
import com.selbetro.parroquial.ui.theme.textSecondary

class CierreModalText(
    private val esCoordinadorOAdmin: Boolean,
    private val sinRegistrarCount: Int,
    private val fechaActual: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        // sinRegistrarCount comes from the caller as is and appears only in the acta wording. The
        // planilla wording names no count, since that path of the confirm button records no
        // absences. fechaActual is read on each recomposition.
        Text(
                        text = if (esCoordinadorOAdmin)
                            "¿Desea cerrar formalmente el acta de asistencia de esta jornada (${fechaActual.value})?\n\n⚠️ Atención: $sinRegistrarCount catecúmeno(s) sin registrar pasarán automáticamente a AUSENTES. Una vez cerrada, los catequistas solo podrán registrar Justificativos con comprobante."
                        else
                            "¿Desea cerrar formalmente la planilla de asistencia de su grupo para esta jornada (${fechaActual.value})?\n\n⚠️ Atención: Una vez cerrada la planilla, no podrá modificar asistencias directamente salvo cargando Justificativos con comprobante.",
                        color = textSecondary,
                        fontSize = 13.sp,
                        lineHeight = 17.sp
                    )
    }
}
