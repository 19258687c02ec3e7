package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.runtime.MutableState

/** A non-null url opens the evidence in FotoZoomModal (AutorizacionesView); null closes it. */
internal fun setFotoEvidenciaModalUrl(state: MutableState<String?>, url: String?) {
    state.value = url
}
