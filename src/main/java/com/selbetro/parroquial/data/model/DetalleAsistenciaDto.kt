package com.selbetro.parroquial.data.model

// Detalle de asistencia por alumno.
// Todos los campos son opcionales con default.
data class DetalleAsistenciaDto(
    val alumnoId: String? = null,
    val cedula: String? = null,
    val nombre: String? = null,
    val grupo: String? = null,
    val etapa: String? = null,
    val estado: String? = null,
    val horaMarcacion: String? = null,
    val marcadoPor: String? = null,
    val observaciones: String? = null
)
