/*
 * Session record: only id is required; etapa and fecha default empty, counts default zero.
 */
package com.selbetro.parroquial.data.model

data class SesionCatequesisDto(
    val id: String,
    val grupoId: String? = null,
    val etapa: String = "",
    val fecha: String = "",
    val cerrada: Boolean = false,
    val totalInscritos: Int = 0,
    val presentes: Int = 0,
    val ausentes: Int = 0
)
