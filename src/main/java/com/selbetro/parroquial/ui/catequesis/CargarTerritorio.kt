/*
 * Loads parishes and chapels from the territory endpoint into Compose state and picks a default
 * parish and chapel. On a successful response, the first parish is selected. If that parish has no
 * chapel flagged or named as centro, a synthetic centro chapel is prepended before a chapel is
 * chosen. On an unsuccessful response, staging builds load dummy data and other builds leave every
 * state unchanged. On an exception, staging loads dummy data and other builds fall back to a fixed
 * one-parish territory.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.runtime.MutableState
import com.selbetro.parroquial.BuildConfig
import com.selbetro.parroquial.data.DummyDataProvider
import com.selbetro.parroquial.data.api.RetrofitProvider
import com.selbetro.parroquial.data.model.CapillaDto
import com.selbetro.parroquial.data.model.ParroquiaDto

suspend fun cargarTerritorio(parroquiaSeleccionadaId: MutableState<String>, capillaSeleccionadaId: MutableState<String>, parroquias: MutableState<List<ParroquiaDto>>, capillas: MutableState<List<CapillaDto>>) {
    try {
        val response = RetrofitProvider.api.getTerritorio(true)
        // Both HTTP success and a true success flag are required; a null body fails this check, so
        // the !! below cannot throw.
        if (response.isSuccessful && response.body()?.success == true) {
            val body = response.body()!!
            var allCapillas = body.capillas
            val fetchedParroquias = body.parroquias
            // With no parishes, both selection ids keep their previous values while both lists are
            // still replaced.
            if (fetchedParroquias.isNotEmpty()) {
                val firstParroquia = fetchedParroquias.first()
                parroquiaSeleccionadaId.value = firstParroquia.id
                // The first parish always needs a "centro" chapel; add a synthetic one when missing
                val hasCentro = allCapillas.any { it.parroquiaId == firstParroquia.id && (it.esCentro || it.nombre.lowercase().contains("centro")) }
                if (!hasCentro) {
                    // For example, parish "P-7" with no centro chapel gains a chapel with id
                    // "CENTRO-P-7", placed at the front of the list.
                    allCapillas = listOf(CapillaDto("CENTRO-${firstParroquia.id}", firstParroquia.id, "Centro (Sede Parroquial)", true, true)) + allCapillas
                }
                // Chapels with a null parish id are not counted under this parish.
                val capillasForP = allCapillas.filter { (it.parroquiaId ?: "") == firstParroquia.id }
                // The centro chapel is preferred, then the parish's first chapel, then an empty
                // id.
                val firstCapilla = capillasForP.find { it.esCentro || it.nombre.lowercase().contains("centro") }?.id ?: capillasForP.firstOrNull()?.id ?: ""
                capillaSeleccionadaId.value = firstCapilla
            }
            parroquias.value = fetchedParroquias
            capillas.value = allCapillas
        } else {
            // Non-staging builds keep the previous state here.
            if (BuildConfig.IS_STAGING) {
                parroquias.value = DummyDataProvider.getDummyParroquias()
                capillas.value = DummyDataProvider.getDummyCapillas()
                parroquiaSeleccionadaId.value = "P-1"
                capillaSeleccionadaId.value = "C-CENTRO"
            }
        }
    } catch (e: Exception) {
        if (BuildConfig.IS_STAGING) {
            parroquias.value = DummyDataProvider.getDummyParroquias()
            capillas.value = DummyDataProvider.getDummyCapillas()
            parroquiaSeleccionadaId.value = "P-1"
            capillaSeleccionadaId.value = "C-CENTRO"
        } else {
            // Offline fallback with a fixed default territory
            val p1 = ParroquiaDto("P-1", "Virgen del Carmen", "Diócesis de San Lorenzo", "Villa Elisa")
            val caps = listOf(
                CapillaDto("C-CENTRO", "P-1", "Centro (Sede Parroquial)", true),
                CapillaDto("C-SAN_ROQUE", "P-1", "Capilla San Roque", false)
            )
            parroquias.value = listOf(p1)
            capillas.value = caps
            parroquiaSeleccionadaId.value = "P-1"
            capillaSeleccionadaId.value = "C-CENTRO"
        }
    }
}
