/*
 * Reopen-session request naming date, user, role and reason; stage and group are optional.
 */
package com.selbetro.parroquial.data.model

data class ReabrirSesionRequest(
    val fecha: String,
    val usuario: String,
    val rol: String,
    val motivo: String,
    val etapa: String? = null,
    val grupo: String? = null
)
