/*
 * Plain data holders with the same seven fields as ActaCierreEntity and PlanillaCierreEntity, one
 * for each kind of group closure.
 */
package com.selbetro.parroquial.data.local.dto

data class ActaCierreDto(
    val id: String,
    val fecha: String,
    val etapaId: String,
    val grupoId: String,
    val cerradoPor: String,
    val timestampCierre: Long,
    val sincronizado: Boolean
)

data class PlanillaCierreDto(
    val id: String,
    val fecha: String,
    val etapaId: String,
    val grupoId: String,
    val cerradoPor: String,
    val timestampCierre: Long,
    val sincronizado: Boolean
)
