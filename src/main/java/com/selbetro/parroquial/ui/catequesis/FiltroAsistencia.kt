package com.selbetro.parroquial.ui.catequesis

/** Attendance-state filter chips of the attendance tab; estado is the estadoAsistencia kept (null = all). */
enum class FiltroAsistencia(val label: String, val estado: String?) {
    TODOS("Todos", null),
    PRESENTES("Presentes", "PRESENTE"),
    AUSENTES("Ausentes", "AUSENTE"),
    JUSTIFICADOS("Justif.", "JUSTIFICADO"),
    SIN_REGISTRAR("Sin Marcar", "SIN_REGISTRAR")
}
