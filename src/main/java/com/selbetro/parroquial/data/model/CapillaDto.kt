/*
 * Describes one chapel read with Gson, where the parish id and both flags accept either snake_case
 * or camelCase keys; `id` and `nombre` have no defaults.
 */
package com.selbetro.parroquial.data.model

import com.google.gson.annotations.SerializedName

data class CapillaDto(
    val id: String,
    @SerializedName(value = "parroquia_id", alternate = ["parroquiaId"]) val parroquiaId: String? = null,
    val nombre: String,
    @SerializedName(value = "es_centro", alternate = ["esCentro"]) val esCentro: Boolean = false,
    @SerializedName(value = "habilitada_sgp", alternate = ["habilitadaSgp"]) val habilitadaSgp: Boolean = true
)
