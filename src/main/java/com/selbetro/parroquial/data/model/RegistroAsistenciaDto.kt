package com.selbetro.parroquial.data.model

/**
 * Asistencia agrupada por fecha.
 */
data class RegistroAsistenciaDto(
    val fecha: String? = null,
    val etapa: String? = null,
    val estaCargada: Boolean = false,
    val cerrada: Boolean = false,
    val reabierta: Boolean = false,
    val motivoReapertura: String? = null,
    val planillas: Map<String, String>? = emptyMap(),
    val detalles: List<DetalleAsistenciaDto>? = emptyList()
)
