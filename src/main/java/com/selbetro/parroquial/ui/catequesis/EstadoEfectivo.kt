package com.selbetro.parroquial.ui.catequesis

import com.selbetro.parroquial.data.model.CatecumenoDto

/**
 * Tipo de sesión por día de clase (números de java.util.Calendar.DAY_OF_WEEK, como los de
 * diasClaseConfigurados). Un día que no figura aquí se registra como "EXTRAORDINARIO".
 */
internal val tipoSesionIdPorDia: Map<Int, String> = mapOf(
    1 to "DOMINGO", 2 to "LUNES", 3 to "MARTES", 4 to "MIERCOLES", 5 to "JUEVES", 6 to "VIERNES", 7 to "SABADO"
)

/**
 * Estado de asistencia del catecúmeno en la jornada cargada (fecha): "" cuando no tiene marca ese
 * día, si no el estado del servidor (PRESENTE / AUSENTE / JUSTIFICADO).
 */
internal fun getEffectiveEstado(fecha: String, c: CatecumenoDto): String =
    if (c.estadoAsistencia.isBlank() || c.estadoAsistencia == "SIN_REGISTRAR") "" else c.estadoAsistencia
