/*
 * Parish record whose enabled flag Gson reads from "habilitada_sgp" or "habilitadaSgp"; diocese
 * and city may be absent.
 */
package com.selbetro.parroquial.data.model

import com.google.gson.annotations.SerializedName

data class ParroquiaDto(
    val id: String,
    val nombre: String,
    val diocesis: String? = null,
    val ciudad: String? = null,
    @SerializedName(value = "habilitada_sgp", alternate = ["habilitadaSgp"])
    val habilitadaSgp: Boolean = true
)
