package com.selbetro.parroquial.data.model

/**
 * Respuesta con lista de solicitudes de reapertura.
 */
data class SolicitudReaperturaListResponse(
    val success: Boolean = false,
    val solicitudes: List<SolicitudReaperturaDto> = emptyList()
)
