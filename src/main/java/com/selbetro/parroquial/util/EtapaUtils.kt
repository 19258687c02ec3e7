package com.selbetro.parroquial.util

/**
 * Stage matching shared by the Verificación and Fieles lists. "TODAS" selects every stage.
 */
object EtapaUtils {
    fun etapaCoincide(etapaAlumno: String, etapaSeleccionada: String): Boolean =
        etapaSeleccionada == "TODAS" || etapaAlumno.equals(etapaSeleccionada, ignoreCase = true)
}
