package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.runtime.Composer
import com.selbetro.parroquial.data.model.CatecumenoDto
import kotlin.jvm.functions.Function2

/**
 * Binds every value the attendance section needs so it can be passed as a (Composer, Int) content
 * lambda. Changed inputs require a new instance, because the fields are fixed at construction.
 */
class VerificacionAsistenciaViewLambda7(
    private val gruposDisponibles: List<String>,
    private val etapaSeleccionada: String,
    private val onEtapaChange: (String) -> Unit,
    private val grupoSeleccionado: String,
    private val onGrupoChange: (String) -> Unit,
    private val etapasDisponibles: List<String>,
    private val alumnos: List<CatecumenoDto>,
    private val mostrarFiltros: Boolean,
    private val textoBusqueda: String,
    private val fechaSeleccionada: String,
    private val onBusquedaChange: (CatecumenoDto, String) -> Unit,
    private val onFechaChange: (CatecumenoDto, String) -> Unit,
    private val onAccion: (Long, AsistenciaAlumno?) -> Unit,
    private val onAlumnoSeleccionado: (CatecumenoDto) -> Unit,
    private val onAlumnoAccion: (CatecumenoDto) -> Unit,
    private val anio: Int,
    private val mes: Int,
    private val dia: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * composer and i are forwarded untouched. They come from the caller's composition and are not
     * read here.
     */
    override fun invoke(composer: Composer?, i: Int) {
        // Named arguments keep each captured field matched to its parameter even if the field
        // order changes.
        verificacionAsistenciaViewSection(
            gruposDisponibles = gruposDisponibles,
            etapaSeleccionada = etapaSeleccionada,
            onEtapaChange = onEtapaChange,
            grupoSeleccionado = grupoSeleccionado,
            onGrupoChange = onGrupoChange,
            etapasDisponibles = etapasDisponibles,
            alumnos = alumnos,
            mostrarFiltros = mostrarFiltros,
            textoBusqueda = textoBusqueda,
            fechaSeleccionada = fechaSeleccionada,
            onBusquedaChange = onBusquedaChange,
            onFechaChange = onFechaChange,
            onAccion = onAccion,
            onAlumnoSeleccionado = onAlumnoSeleccionado,
            onAlumnoAccion = onAlumnoAccion,
            anio = anio,
            mes = mes,
            dia = dia,
            composer = composer,
            i = i
        )
    }
}
