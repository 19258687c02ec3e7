package com.selbetro.parroquial.data.model

// Configuración de catequesis:
//   diasClasePorEtapa        -> días de clase por etapa.
//   fechaInicioCicloPorEtapa -> fecha de inicio del ciclo por etapa.
data class ConfiguracionCatequesisResponse(
    val success: Boolean = false,
    val diasClasePorEtapa: Map<String, List<Int>>? = null,
    val fechaInicioCicloPorEtapa: Map<String, String>? = null
)
