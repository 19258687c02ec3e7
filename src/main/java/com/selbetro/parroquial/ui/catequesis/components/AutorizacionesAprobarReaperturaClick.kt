/*
 * Approves one reopening request when invoked by forwarding its id and true to resolverReapertura,
 * together with the captured scope, email, context and the shared loading and list states. The
 * fixed string "2h" goes in the positional slot after true, the slot the rejection handler skips
 * in favour of a named reason.
 */
package com.selbetro.parroquial.ui.catequesis.components

import android.content.Context
import androidx.compose.runtime.MutableState
import com.selbetro.parroquial.data.model.SolicitudJustificacionDto
import com.selbetro.parroquial.data.model.SolicitudReaperturaDto
import kotlinx.coroutines.CoroutineScope

class AutorizacionesAprobarReaperturaClick(
    private val reap: SolicitudReaperturaDto,
    private val scope: CoroutineScope,
    private val userEmail: String,
    private val context: Context,
    private val isLoading: MutableState<Boolean>,
    private val solicitudesJustificacion: MutableState<List<SolicitudJustificacionDto>>,
    private val solicitudesReapertura: MutableState<List<SolicitudReaperturaDto>>
) : () -> Unit {
    override fun invoke() {
        resolverReapertura(
            scope,
            userEmail,
            context,
            isLoading,
            solicitudesJustificacion,
            solicitudesReapertura,
            reap.id,
            true,
            "2h"
        )
    }
}
