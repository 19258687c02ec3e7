/*
 * Carries a success flag, lists of parroquias and capillas, and a nullable error.
 */
package com.selbetro.parroquial.data.model

data class TerritorioResponse(
    val success: Boolean,
    val parroquias: List<ParroquiaDto> = emptyList(),
    val capillas: List<CapillaDto> = emptyList(),
    val error: String?
)
