/*
 * Session status metadata; every field has a default, so all arguments are optional.
 */
package com.selbetro.parroquial.data.model

data class SesionMetaDto(
    val id: String? = null,
    val cerrada: Boolean = false,
    val cerradaEn: String? = null,
    val reabierta: Boolean = false,
    val motivoReapertura: String? = null,
    val esExtraordinaria: Boolean = false
)
