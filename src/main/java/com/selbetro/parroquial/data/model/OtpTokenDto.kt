/*
 * One-time code record that defaults to a 15-minute expiry and a creation timestamp in epoch
 * milliseconds.
 */
package com.selbetro.parroquial.data.model

data class OtpTokenDto(
    val codigo: String,
    val generadoPor: String,
    val tipo: String,
    val expiraEnMinutos: Int = 15,
    val timestamp: Long = System.currentTimeMillis()
)
