package com.selbetro.parroquial.data.model

// Crea una sesión EXTRAORDINARIA para una etapa específica en un día
// no programado.
data class CrearSesionExtraordinariaRequest(
    val fecha: String,
    val etapa: String,
    val actividadTema: String = "Jornada Extraordinaria autorizada por Coordinación",
    val esExtraordinaria: Boolean = true
)
