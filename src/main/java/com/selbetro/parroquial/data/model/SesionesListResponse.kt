/*
 * Sessions list wrapper; defaults are success false and empty sesiones.
 */
package com.selbetro.parroquial.data.model

data class SesionesListResponse(
    val success: Boolean = false,
    val sesiones: List<SesionCatequesisDto> = emptyList()
)
