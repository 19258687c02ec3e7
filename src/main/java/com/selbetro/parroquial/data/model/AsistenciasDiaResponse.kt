/*
 * Carries one day's attendance reply from the server, with the date, class days grouped per stage
 * key, session metadata, the record, per-group entries and an error text.
 */
package com.selbetro.parroquial.data.model

data class AsistenciasDiaResponse(
    val success: Boolean = false,
    val fecha: String? = null,
    val diasClasePorEtapa: Map<String, List<Int>>? = null,
    val sesion: SesionMetaDto? = null,
    val registro: RegistroAsistenciaDto? = null,
    val actasPorGrupo: Map<String, Any?>? = null,
    val error: String? = null
)
