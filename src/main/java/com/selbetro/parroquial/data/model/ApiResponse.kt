/*
 * Carries a server reply's success flag with optional message and error text.
 */
package com.selbetro.parroquial.data.model

data class ApiResponse(
    val success: Boolean,
    val message: String? = null,
    val error: String? = null
)
