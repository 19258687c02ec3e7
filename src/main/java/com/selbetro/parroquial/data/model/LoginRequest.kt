/*
 * Login payload written by Gson as "email" and "password"; when read, "usuario", "username" and
 * "contrasena" are also accepted.
 */
package com.selbetro.parroquial.data.model

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName(value = "email", alternate = ["usuario", "username"])
    val email: String,
    @SerializedName(value = "password", alternate = ["contrasena"])
    val contrasena: String,
    val tokenPush: String? = null
)
