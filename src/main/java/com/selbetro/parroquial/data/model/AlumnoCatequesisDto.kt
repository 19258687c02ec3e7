/*
 * Holds one catechesis student's record, as Gson reads it from JSON: identity, contact data,
 * attendance totals and withdrawal-request state. Three fields accept either snake_case or
 * camelCase keys through SerializedName alternates, and the rest map by property name.
 */
package com.selbetro.parroquial.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only id has no default, so Kotlin callers can build a record with just an id.
 */
data class AlumnoCatequesisDto(
    val id: String,
    val nombres: String = "",
    val apellidos: String = "",
    val cedula: String = "",
    val grupoCatequesis: String? = null,
    val etapa: String? = null,
    val grupo: String? = null,
    val catequista: String? = null,
    val telefono: String? = null,
    val email: String? = null,
    val direccion: String? = null,
    val barrio: String? = null,
    val ciudad: String? = null,
    @SerializedName("fecha_nacimiento", alternate = ["fechaNacimiento"])
    val fechaNacimiento: String? = null,
    @SerializedName("foto_url", alternate = ["fotoUrl"])
    val fotoUrl: String? = null,
    @SerializedName("codigo_ic", alternate = ["codigoIc"])
    val codigoIc: String? = null,
    val estadoSacramental: String? = null,
    val observaciones: String? = null,
    val totalPresentes: Int = 0,
    val totalAusentes: Int = 0,
    val totalJustificados: Int = 0,
    val estado: String? = "ACTIVO",
    val solicitudBajaPendiente: Boolean = false,
    val motivoSolicitudBaja: String? = null,
    val solicitadoPor: String? = null,
    val motivoBaja: String? = null,
    val fechaBaja: String? = null,
    val bajaLogica: Boolean = false,
    val poseeDocumentosCargados: Boolean = false,
) {
    /**
     * Uses nombres alone when apellidos is blank; otherwise joins both and trims, so "" plus
     * "Ruiz" gives "Ruiz".
     */
    val nombreCompleto: String
        get() = if (apellidos.isBlank()) nombres else "$nombres $apellidos".trim()
}
