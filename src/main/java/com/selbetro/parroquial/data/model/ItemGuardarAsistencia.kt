/*
 * Carries one student's attendance mark, with optional time and observations.
 */
package com.selbetro.parroquial.data.model

data class ItemGuardarAsistencia(
    val alumnoId: String,
    val estado: String,
    val horaMarcacion: String? = null,
    val observaciones: String? = null
)
