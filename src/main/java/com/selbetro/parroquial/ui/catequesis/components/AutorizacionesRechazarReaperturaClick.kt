package com.selbetro.parroquial.ui.catequesis.components

import android.content.Context
import androidx.compose.runtime.MutableState
import com.selbetro.parroquial.data.model.SolicitudJustificacionDto
import com.selbetro.parroquial.data.model.SolicitudReaperturaDto
import kotlinx.coroutines.CoroutineScope

class AutorizacionesRechazarReaperturaClick(
    private val reap: SolicitudReaperturaDto,
    private val scope: CoroutineScope,
    private val userEmail: String,
    private val context: Context,
    private val isLoading: MutableState<Boolean>,
    private val solicitudesJustificacion: MutableState<List<SolicitudJustificacionDto>>,
    private val solicitudesReapertura: MutableState<List<SolicitudReaperturaDto>>
) : () -> Unit {
    override fun invoke() {
        // The reason is passed by name, so it lands in motivoRechazo even though the positional slot
        // used for "2h" on approval is skipped here.
        resolverReapertura(
            scope,
            userEmail,
            context,
            isLoading,
            solicitudesJustificacion,
            solicitudesReapertura,
            reap.id,
            false,
            motivoRechazo = "Rechazada por Coordinación"
        )
    }
}
