package com.selbetro.parroquial.ui.catequesis

import android.app.DatePickerDialog
import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.selbetro.parroquial.util.EtapaUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Names of the java.util.Calendar.DAY_OF_WEEK numbers of diasClaseConfigurados (1 = Domingo … 7 = Sábado). */
internal val nombresDiasSemana = listOf("Domingo", "Lunes", "Martes", "Miércoles", "Jueves", "Viernes", "Sábado")

/** Class days configured for a stage, in week order; "TODAS" joins the days of every stage. */
internal fun diasDeEtapa(etapa: String, dias: Map<String, List<Int>>): List<Int> =
    dias.filterKeys { EtapaUtils.etapaCoincide(it, etapa) }.values.flatten().distinct().sorted()

private fun diaDeSemana(fecha: String, dateFormat: SimpleDateFormat): Int? = try {
    Calendar.getInstance().apply { time = dateFormat.parse(fecha)!! }.get(Calendar.DAY_OF_WEEK)
} catch (e: Exception) {
    null
}

/** True when fecha falls on one of the class days configured for the stage. */
fun esDiaLectivoParaAlumno(etapa: String, fecha: String, dateFormat: SimpleDateFormat, dias: Map<String, List<Int>>): Boolean {
    val dia = diaDeSemana(fecha, dateFormat) ?: return false
    return dia in diasDeEtapa(etapa, dias)
}

/** True when fecha is a real calendar date (yyyy-MM-dd); otherwise the user is told so. */
fun esFechaLectiva(fecha: String, context: Context): Boolean {
    val formato = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply { isLenient = false }
    val valida = try { formato.parse(fecha) != null } catch (e: Exception) { false }
    if (!valida) Toast.makeText(context, "Fecha no válida: $fecha", Toast.LENGTH_SHORT).show()
    return valida
}

/** Spanish weekday name of fecha ("Sábado"), or "" when it does not parse. */
fun nombreDiaSemana(fecha: String, dateFormat: SimpleDateFormat): String =
    diaDeSemana(fecha, dateFormat)?.let { nombresDiasSemana[it - 1] } ?: ""

/**
 * Moves fechaActual to the previous (paso = -1) or next (paso = 1) class day of the selected stage,
 * looking at most a week away; with no class days configured it moves one day. A new date starts
 * without the forced extraordinary enablement.
 */
fun cambiarDiaLectivo(
    dateFormat: SimpleDateFormat,
    fechaActual: MutableState<String>,
    etapaSeleccionada: MutableState<String>,
    diasClaseConfigurados: MutableState<Map<String, List<Int>>>,
    forzarHabilitacionExtraordinaria: MutableState<Boolean>,
    paso: Int
) {
    val cal = Calendar.getInstance().apply { time = dateFormat.parse(fechaActual.value) ?: return }
    val diasEtapa = diasDeEtapa(etapaSeleccionada.value, diasClaseConfigurados.value)
    for (i in 1..7) {
        cal.add(Calendar.DAY_OF_MONTH, paso)
        if (diasEtapa.isEmpty() || cal.get(Calendar.DAY_OF_WEEK) in diasEtapa) break
    }
    fechaActual.value = dateFormat.format(cal.time)
    forzarHabilitacionExtraordinaria.value = false
}

/**
 * Opens a date picker on fechaActual. The picked date becomes fechaActual; a day outside the
 * stage's class days is announced (coordinators are reminded they can enable an extraordinary one).
 */
fun abrirSelectorFecha(
    dateFormat: SimpleDateFormat,
    context: Context,
    fechaActual: MutableState<String>,
    esCoordinadorOAdmin: Boolean,
    diasConfiguradosTexto: String,
    forzarHabilitacionExtraordinaria: MutableState<Boolean>,
    etapaSeleccionada: MutableState<String>,
    diasClaseConfigurados: MutableState<Map<String, List<Int>>>
) {
    val cal = Calendar.getInstance()
    try { dateFormat.parse(fechaActual.value)?.let { cal.time = it } } catch (e: Exception) { }
    DatePickerDialog(
        context,
        { _, anio, mes, dia ->
            val elegida = Calendar.getInstance().apply { set(anio, mes, dia) }
            val fecha = dateFormat.format(elegida.time)
            fechaActual.value = fecha
            forzarHabilitacionExtraordinaria.value = false
            if (!esDiaLectivoParaAlumno(etapaSeleccionada.value, fecha, dateFormat, diasClaseConfigurados.value)) {
                val aviso = "⚠️ ${nombreDiaSemana(fecha, dateFormat)} $fecha no es día oficial de clases ($diasConfiguradosTexto)."
                Toast.makeText(
                    context,
                    if (esCoordinadorOAdmin) "$aviso Puede habilitar una Jornada Extraordinaria." else aviso,
                    Toast.LENGTH_LONG
                ).show()
            }
        },
        cal.get(Calendar.YEAR),
        cal.get(Calendar.MONTH),
        cal.get(Calendar.DAY_OF_MONTH)
    ).show()
}
