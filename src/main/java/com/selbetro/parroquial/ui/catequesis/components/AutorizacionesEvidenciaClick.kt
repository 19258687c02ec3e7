/*
 * Opens the evidence photo for one request by passing its fotoEvidenciaUrl to
 * setFotoEvidenciaModalUrl with the shared modal state.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.runtime.MutableState
import com.selbetro.parroquial.data.model.SolicitudJustificacionDto

class AutorizacionesEvidenciaClick(
    private val sol: SolicitudJustificacionDto,
    private val fotoEvidenciaModalUrl: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        setFotoEvidenciaModalUrl(fotoEvidenciaModalUrl, sol.fotoEvidenciaUrl)
    }
}
