/*
 * Holds one catechumen's record, with defaults for unset fields, plus computed views of it. The
 * full name, attendance percentage and status level are recalculated on every read from the stored
 * fields, and the status level reuses the percentage.
 */
package com.selbetro.parroquial.data.model

data class CatecumenoDto(
    val id: String,
    val nombres: String,
    val apellidos: String = "",
    val cedula: String,
    val etapa: String = "Confirmación I",
    val grupo: String = "Grupo 1",
    val catequista: String = "Sin Asignar",
    val telefono: String? = null,
    val email: String? = null,
    val direccion: String? = null,
    val barrio: String? = null,
    val ciudad: String? = null,
    val fechaNacimiento: String? = null,
    val fotoUrl: String? = null,
    val codigoIc: String? = null,
    val estadoSacramental: String? = null,
    val observaciones: String? = null,
    val estadoAsistencia: String = "SIN_REGISTRAR",
    val totalPresentes: Int = 0,
    val totalAusentes: Int = 0,
    val totalJustificados: Int = 0,
    val estado: String = "ACTIVO",
    // Información de solicitud de baja
    val solicitudBajaPendiente: Boolean = false,
    val motivoSolicitudBaja: String? = null,
    val solicitadoPor: String? = null,
    val motivoBaja: String? = null,
    val fechaBaja: String? = null,
    val bajaLogica: Boolean = false,
    // Documentos
    val poseeDocumentosCargados: Boolean = false,
    // Ficha del fiel ("N/D" = no informado)
    val sexo: String = "N/D",
    val costumbreDiomar: String? = null
) {
    /**
     * Only the combined form is trimmed, so a name with blank surnames is returned with its own
     * spacing intact.
     */
    val nombreCompleto: String
        get() = if (apellidos.isBlank()) nombres else "$nombres $apellidos".trim()

    val porcentajeAsistencia: Int
        get() {
            val total = totalPresentes + totalAusentes + totalJustificados
            // Justified absences count as attended, so 7 present, 2 absent and 1 justified gives
            // 8/10 = 80; with no records the result is 100.
            return if (total > 0) Math.round((totalPresentes + totalJustificados).toFloat() / total * 100) else 100
        }

    val semaforo: String
        get() {
            val total = totalPresentes + totalAusentes + totalJustificados
            if (total == 0) return "REGULAR"
            val pct = porcentajeAsistencia
            return when {
                // The absence count can override a good percentage: 16 present and 4 absent is 80%
                // yet still critical.
                pct < 60 || totalAusentes >= 4 -> "ALERTA_CRITICA"
                // For example, 8 present and 2 absent is exactly 80%, but two absences still give
                // a medium alert.
                pct < 80 || totalAusentes >= 2 -> "ALERTA_MEDIA"
                else -> "REGULAR"
            }
        }
}
