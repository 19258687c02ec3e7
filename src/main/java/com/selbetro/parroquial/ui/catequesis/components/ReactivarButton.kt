/*
 * Green button that completes a reactivation for one student.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.selbetro.parroquial.data.model.CatecumenoDto
import com.selbetro.parroquial.ui.theme.GreenSuccess

/** Botón Reactivar. */
@Composable
fun ReactivarButton(
    alumno: CatecumenoDto,
    onReactivar: ((CatecumenoDto) -> Unit)?,
    alumnoParaReactivar: MutableState<CatecumenoDto?>
) {
    // The pending target is cleared before the optional callback runs, so the state resets even
    // when onReactivar is null. The callback gets the alumno parameter, not the value held in the
    // state.
    Button(
        onClick = { alumnoParaReactivar.value = null; onReactivar?.invoke(alumno) },
        colors = ButtonDefaults.buttonColors(containerColor = GreenSuccess, contentColor = Color.White)
    ) { }
}
