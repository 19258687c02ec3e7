/*
 * Approves one justification request when invoked, since the object is itself a no-argument
 * function that can be handed to a click slot. It forwards the captured request's id and true to
 * resolverJustificacion, along with the scope, user email, context and shared loading and list
 * states.
 */
package com.selbetro.parroquial.ui.catequesis.components

import android.content.Context
import androidx.compose.runtime.MutableState
import com.selbetro.parroquial.data.model.SolicitudJustificacionDto
import com.selbetro.parroquial.data.model.SolicitudReaperturaDto
import kotlinx.coroutines.CoroutineScope

class AutorizacionesAprobarClick(
    private val sol: SolicitudJustificacionDto,
    private val scope: CoroutineScope,
    private val userEmail: String,
    private val context: Context,
    private val isLoading: MutableState<Boolean>,
    private val solicitudesJustificacion: MutableState<List<SolicitudJustificacionDto>>,
    private val solicitudesReapertura: MutableState<List<SolicitudReaperturaDto>>
) : () -> Unit {
    override fun invoke() {
        // No reason argument follows true here, while the rejection handler adds a reason after
        // false.
        resolverJustificacion(
            scope,
            userEmail,
            context,
            isLoading,
            solicitudesJustificacion,
            solicitudesReapertura,
            sol.id,
            true
        )
    }
}
