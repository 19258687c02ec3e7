/*
 * Rejects one justification request when invoked by forwarding its id, false and the fixed reason
 * "Rechazado por Coordinación" to resolverJustificacion, along with the captured scope, email,
 * context and shared loading and list states.
 */
package com.selbetro.parroquial.ui.catequesis.components

import android.content.Context
import androidx.compose.runtime.MutableState
import com.selbetro.parroquial.data.model.SolicitudJustificacionDto
import com.selbetro.parroquial.data.model.SolicitudReaperturaDto
import kotlinx.coroutines.CoroutineScope

class AutorizacionesRechazarClick(
    private val sol: SolicitudJustificacionDto,
    private val scope: CoroutineScope,
    private val userEmail: String,
    private val context: Context,
    private val isLoading: MutableState<Boolean>,
    private val solicitudesJustificacion: MutableState<List<SolicitudJustificacionDto>>,
    private val solicitudesReapertura: MutableState<List<SolicitudReaperturaDto>>
) : () -> Unit {
    override fun invoke() {
        // The reason is the ninth positional argument, right after false, the slot the approval
        // handler leaves empty.
        resolverJustificacion(
            scope,
            userEmail,
            context,
            isLoading,
            solicitudesJustificacion,
            solicitudesReapertura,
            sol.id,
            false,
            "Rechazado por Coordinación"
        )
    }
}
