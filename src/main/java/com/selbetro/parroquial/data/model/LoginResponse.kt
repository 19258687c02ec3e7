/*
 * Login reply whose user Gson reads from "usuario" or "user"; token, user and error may be null.
 */
package com.selbetro.parroquial.data.model

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    val success: Boolean,
    val token: String?,
    @SerializedName(value = "usuario", alternate = ["user"])
    val usuario: UsuarioDto?,
    val error: String?,
    val message: String? = null
)
