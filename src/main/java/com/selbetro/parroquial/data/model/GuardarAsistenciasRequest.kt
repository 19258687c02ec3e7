package com.selbetro.parroquial.data.model

// Marcación masiva de asistencias.
// etapa identifica a qué etapa pertenece la sesión; marcadoPor/rol identifican
// a quien marca.
data class GuardarAsistenciasRequest(
    val fecha: String,
    val etapa: String = "Confirmación I",
    val asistencias: List<ItemGuardarAsistencia>,
    val marcadoPor: String? = null,
    val rol: String? = null
)
