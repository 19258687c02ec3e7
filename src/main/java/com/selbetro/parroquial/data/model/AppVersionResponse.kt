package com.selbetro.parroquial.data.model

/**
 * Respuesta con información de la última versión de la APK disponible,
 * incluida la versión mínima soportada y si se debe forzar la actualización.
 */
data class AppVersionResponse(
    val success: Boolean = true,
    val version: String = "",
    val versionCode: Int = 0,
    val downloadUrl: String = "",
    val stagingDownloadUrl: String? = null,
    val minSupportedVersion: String? = null,
    val minSupportedVersionCode: Int = 0,
    val releaseNotes: String? = null,
    val forceUpdate: Boolean = false,
    val updatedAt: String? = null
)
