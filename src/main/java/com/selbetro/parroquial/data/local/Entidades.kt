package com.selbetro.parroquial.data.local

/** Asistencia marcada en el dispositivo; estado "E" = ausente. Clave: fecha_etapa_grupo_id del catecúmeno. */
data class AsistenciaEntity(
    val id: String,
    val nombreCatecumeno: String,
    val etapaId: String,
    val grupoId: String,
    val fecha: String,
    val estado: String,
    val registradoPor: String,
    val timestamp: Long,
    val sincronizado: Boolean,
    val tipoSesionId: String
)

/** Cierre del acta de un grupo (coordinación). Clave: fecha_etapa_grupo. */
data class ActaCierreEntity(
    val id: String,
    val fecha: String,
    val etapaId: String,
    val grupoId: String,
    val cerradoPor: String,
    val timestampCierre: Long,
    val sincronizado: Boolean
)

/** Cierre de la planilla de un grupo (catequista). Clave: fecha_etapa_grupo. */
data class PlanillaCierreEntity(
    val id: String,
    val fecha: String,
    val etapaId: String,
    val grupoId: String,
    val cerradoPor: String,
    val timestampCierre: Long,
    val sincronizado: Boolean
)

/** Entrada de auditoría; el id lo genera la base local y no se sube. */
data class AuditoriaEntity(
    @Transient val id: Long = 0,
    val emailUsuario: String,
    val accion: String,
    val detalles: String,
    val timestamp: Long,
    val sincronizado: Boolean
)
