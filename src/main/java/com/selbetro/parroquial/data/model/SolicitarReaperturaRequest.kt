/*
 * Request data: fecha, solicitante, email, motivo required; etapa and rol have defaults.
 */
package com.selbetro.parroquial.data.model

data class SolicitarReaperturaRequest(
    val fecha: String,
    val etapa: String = "Confirmación I",
    val solicitante: String,
    val email: String,
    val rol: String = "CATEQUISTA",
    val motivo: String
)
