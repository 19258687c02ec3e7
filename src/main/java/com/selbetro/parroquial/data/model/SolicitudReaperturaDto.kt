package com.selbetro.parroquial.data.model

/**
 * Solicitud de reapertura de clase enviada por el catequista al coordinador.
 */
data class SolicitudReaperturaDto(
    val id: String,
    // Fecha ISO 8601: yyyy-MM-dd
    val fechaClase: String,
    val etapa: String = "Confirmación I",
    val grupo: String = "General",

    // Datos del catequista que solicita
    val catequistaSolicitante: String = "Catequista",
    val motivo: String,

    // Datos de la solicitud
    val fechaSolicitud: String? = null, // ISO 8601

    // PENDIENTE, APROBADA, RECHAZADA
    val estado: String = "PENDIENTE",

    // Datos de resolución
    val resueltoPor: String? = null, // Nombre del coordinador que resolvió
    val fechaResolucion: String? = null, // ISO 8601

    // Si fue aprobada, incluir las horas que se concedieron
    val duracionConcedida: String? = null, // Ej: "1 hora", "3 horas"
    val expiraEn: String? = null, // Fecha/hora de expiración para reabrir

    // Si fue rechazada
    val motivoRechazo: String? = null
)
