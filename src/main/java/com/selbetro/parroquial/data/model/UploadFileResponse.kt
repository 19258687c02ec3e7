/*
 * Success flag with optional url and error, each null unless given.
 */
package com.selbetro.parroquial.data.model

data class UploadFileResponse(
    val success: Boolean,
    val url: String? = null,
    val error: String? = null
)
