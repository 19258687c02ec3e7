/*
 * Loads the catechesis student list and the attendance state for the selected date, stage and
 * group, and writes the results into Compose state holders. It fetches the student roster and the
 * attendance report one after the other. The report supplies the class-day configuration, the
 * session's closed and extraordinary flags, and each student's attendance mark. The code builds
 * the list from the roster when it has entries, falls back to the report's detail rows otherwise,
 * and substitutes dummy data in staging builds when nothing comes back.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.runtime.MutableState
import com.selbetro.parroquial.BuildConfig
import com.selbetro.parroquial.data.DummyDataProvider
import com.selbetro.parroquial.data.api.RetrofitProvider
import com.selbetro.parroquial.data.model.CatecumenoDto
import java.util.UUID

internal suspend fun cargarDatosCatequesis(
    silencioso: Boolean,
    cargandoDatos: MutableState<Boolean>,
    statusSincronizacion: MutableState<String>,
    etapaSeleccionada: MutableState<String>,
    grupoSeleccionado: MutableState<String>,
    fechaActual: MutableState<String>,
    diasClaseConfigurados: MutableState<Map<String, List<Int>>>,
    esSesionExtraordinaria: MutableState<Boolean>,
    sesionCerrada: MutableState<Boolean>,
    catecumenos: MutableState<List<CatecumenoDto>>
) {
    // In silent mode the spinner and status text are left untouched, so a background refresh does
    // not disturb the screen; the finally block mirrors this check.
    if (!silencioso) {
        cargandoDatos.value = true
        statusSincronizacion.value = "Cargando..."
    }
    try {
        val etapaFiltro = if (etapaSeleccionada.value != "TODAS") etapaSeleccionada.value else null
        val grupoFiltro = if (grupoSeleccionado.value != "TODOS") grupoSeleccionado.value else null

        // Both requests run sequentially; an exception from either one skips all state updates
        // below and goes to the catch block.
        val respAlumnos = RetrofitProvider.api.getCatecumenos()
        val respAsistencias = RetrofitProvider.api.getAsistencias(fechaActual.value, etapaFiltro, grupoFiltro)

        // The configured class days are replaced only by a non-empty map, so an empty or missing
        // value keeps the previous configuration.
        respAsistencias.body()?.diasClasePorEtapa?.let { if (it.isNotEmpty()) diasClaseConfigurados.value = it }
        val reportePlanillas = respAsistencias.body()?.registro?.planillas ?: emptyMap()
        val sesionInfo = respAsistencias.body()?.sesion
        val registro = respAsistencias.body()?.registro
        val actasPorGrupo = respAsistencias.body()?.actasPorGrupo ?: emptyMap()
        val grupoActasKey = grupoFiltro.orEmpty()
        // Exact key first, otherwise the first key that contains the group name or is contained in it
        val actaGrupoActual: Any? = if (grupoActasKey.isNotBlank()) {
            actasPorGrupo[grupoActasKey] ?: actasPorGrupo.entries.firstOrNull { (key, _) ->
                key.contains(grupoActasKey, ignoreCase = true) || grupoActasKey.contains(key, ignoreCase = true)
            }?.value
        } else {
            null
        }
        // A group record may be a Boolean, used as is, or a map, which counts as closed only when
        // "cerrada" is true and "reabierta" is not. Any other type yields false rather than null,
        // so it still overrides the session and register flags.
        val cerradaDesdeActa = when (val acta = actaGrupoActual) {
            null -> null
            is Boolean -> acta
            is Map<*, *> -> {
                val aplicada = acta["cerrada"] as? Boolean ?: false
                val reabiertaPorJefe = acta["reabierta"] as? Boolean ?: false
                aplicada && !reabiertaPorJefe
            }
            else -> false
        }

        // Without a group record, the session or the daily register decides whether it is closed
        val estadoCerradaCrudo = cerradaDesdeActa
            ?: (sesionInfo?.cerrada == true || registro?.cerrada == true)
        // A reopen flag on the session or the register wins over every closed source. For example,
        // a record {cerrada=true} combined with sesion.reabierta=true still ends with
        // sesionCerrada false.
        val reabiertaVigente = sesionInfo?.reabierta == true || registro?.reabierta == true
        val estadoCerrada = estadoCerradaCrudo && !reabiertaVigente
        esSesionExtraordinaria.value = sesionInfo?.esExtraordinaria == true
        sesionCerrada.value = estadoCerrada

        // The roster is used only when the call succeeded with a non-empty body; each student's
        // mark is looked up first by id, then by cedula, and otherwise defaults to
        // "SIN_REGISTRAR".
        val lista = if (respAlumnos.isSuccessful && respAlumnos.body() != null && respAlumnos.body()!!.isNotEmpty()) {
            respAlumnos.body()!!.map { dto ->
                CatecumenoDto(
                    id = dto.id,
                    nombres = dto.nombres,
                    apellidos = dto.apellidos,
                    cedula = dto.cedula,
                    etapa = dto.etapa ?: dto.grupoCatequesis ?: "Confirmación I",
                    grupo = dto.grupo ?: "Grupo 1",
                    catequista = dto.catequista ?: "Sin Asignar",
                    telefono = dto.telefono,
                    email = dto.email,
                    direccion = dto.direccion,
                    barrio = dto.barrio,
                    ciudad = dto.ciudad,
                    fechaNacimiento = dto.fechaNacimiento,
                    fotoUrl = dto.fotoUrl,
                    codigoIc = dto.codigoIc,
                    estadoSacramental = dto.estadoSacramental,
                    observaciones = dto.observaciones,
                    estadoAsistencia = reportePlanillas[dto.id]
                        ?: (if (dto.cedula.isNotBlank()) reportePlanillas[dto.cedula] else null)
                        ?: "SIN_REGISTRAR",
                    totalPresentes = dto.totalPresentes,
                    totalAusentes = dto.totalAusentes,
                    totalJustificados = dto.totalJustificados,
                    estado = dto.estado ?: "ACTIVO",
                    solicitudBajaPendiente = dto.solicitudBajaPendiente,
                    motivoSolicitudBaja = dto.motivoSolicitudBaja,
                    solicitadoPor = dto.solicitadoPor,
                    motivoBaja = dto.motivoBaja,
                    fechaBaja = dto.fechaBaja,
                    bajaLogica = dto.bajaLogica,
                    poseeDocumentosCargados = dto.poseeDocumentosCargados
                )
            }
        } else {
            // Without a usable roster, the students are rebuilt from the day's register details,
            // filling missing fields with defaults; rows without alumnoId get a random
            // six-character suffix each load.
            val detallesReporte = registro?.detalles ?: emptyList()
            if (detallesReporte.isNotEmpty()) {
                detallesReporte.map { detalle ->
                    CatecumenoDto(
                        id = detalle.alumnoId ?: "CAT-${UUID.randomUUID().toString().take(6)}",
                        nombres = detalle.nombre ?: "Alumno",
                        apellidos = "",
                        cedula = detalle.cedula ?: "0",
                        etapa = detalle.etapa ?: "Confirmación I",
                        grupo = detalle.grupo ?: "Grupo 1",
                        catequista = detalle.marcadoPor ?: "Sin Asignar",
                        estadoAsistencia = detalle.estado ?: "SIN_REGISTRAR"
                    )
                }
            } else {
                emptyList()
            }
        }

        // Only staging builds replace an empty result with dummy students; other builds publish
        // the empty list.
        if (lista.isEmpty() && BuildConfig.IS_STAGING) {
            catecumenos.value = DummyDataProvider.getDummyCatecumenos()
            statusSincronizacion.value = "Sincronizado (Mock Staging)"
        } else {
            catecumenos.value = lista
            statusSincronizacion.value = "Sincronizado"
        }
    } catch (e: Exception) {
        // On failure, staging fills dummy data only if no students are already shown; otherwise
        // the existing list stays and the error text appears only in non-silent mode.
        if (BuildConfig.IS_STAGING && catecumenos.value.isEmpty()) {
            catecumenos.value = DummyDataProvider.getDummyCatecumenos()
            statusSincronizacion.value = "Sincronizado (Mock Staging)"
        } else {
            if (!silencioso) statusSincronizacion.value = "Error de conexión"
        }
    } finally {
        // The loading flag is cleared on success and failure alike, but only when this call set
        // it.
        if (!silencioso) cargandoDatos.value = false
    }
}
