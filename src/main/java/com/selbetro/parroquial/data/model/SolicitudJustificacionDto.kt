package com.selbetro.parroquial.data.model

/**
 * Solicitud de justificación remota
 */
data class SolicitudJustificacionDto(
    val id: String,
    // Fecha ISO 8601: yyyy-MM-dd
    val fechaClase: String,
    val etapa: String = "Confirmación I",
    val grupo: String = "Grupo",
    
    val alumnoId: String,
    val alumnoNombre: String,
    val alumnoCedula: String = "",
    
    val catequistaSolicitante: String = "Catequista",
    val motivo: String,
    
    val fotoEvidenciaUrl: String? = null,
    
    val fechaSolicitud: String? = null, // ISO 8601

    // PENDIENTE, APROBADA, RECHAZADA
    val estado: String = "PENDIENTE",
    val resueltoPor: String? = null, // Nombre del usuario que resolvió
    val fechaResolucion: String? = null, // ISO 8601
    val motivoResolucion: String? = null
)
