package com.selbetro.parroquial.data.model

// Lo que mandamos al cerrar. Incluye sesionId + etapa + grupo + datos
// del operador que cierra.
data class CerrarSesionRequest(
    val sesionId: String? = null,
    val fecha: String,
    val usuario: String,
    val rol: String,
    val motivo: String? = null,
    val observaciones: String? = null,
    val etapa: String? = null,
    val grupo: String? = null
)
