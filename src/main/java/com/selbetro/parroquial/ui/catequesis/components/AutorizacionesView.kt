/*
 * Runs an authorizations screen with three sub-tabs: manual OTP generation, pending absence
 * justifications and pending reopening requests for attendance records. The composable keeps all
 * screen state in remembered MutableState holders and passes those holders down to the item
 * composables, which call the top-level helpers below. cargarSolicitudes fills both request lists
 * from the API when the screen enters composition, and again after every successful resolution.
 * The pending queues are therefore refreshed from the server rather than edited locally.
 * generarOtp touches only local state and shows the code in a toast.
 */
package com.selbetro.parroquial.ui.catequesis.components

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.selbetro.parroquial.data.api.RetrofitProvider
import com.selbetro.parroquial.data.model.OtpTokenDto
import com.selbetro.parroquial.data.model.SolicitudJustificacionDto
import com.selbetro.parroquial.data.model.SolicitudReaperturaDto
import java.security.SecureRandom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Builds the whole screen as one LazyColumn: a fixed header item, then only the content for the
 * selected sub-tab, plus the photo modal drawn above it when a URL is set.
 */
@Composable
fun AutorizacionesView(userEmail: String, userRol: String) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Only the values 0, 1 and 2 add content, so any other value leaves just the header on screen.
    val activeSubTab = remember { mutableStateOf(0) } // 0: OTP, 1: JUSTIFICACIONES, 2: REAPERTURAS
    // Stays null until generarOtp stores a token, and is replaced on every later generation.
    val currentOtp = remember { mutableStateOf<OtpTokenDto?>(null) }
    // Becomes the type field of each generated OtpTokenDto.
    val selectedOtpTipo = remember { mutableStateOf("REAPERTURA_ACTA") }

    val solicitudesJustificacion = remember { mutableStateOf<List<SolicitudJustificacionDto>>(emptyList()) }
    val solicitudesReapertura = remember { mutableStateOf<List<SolicitudReaperturaDto>>(emptyList()) }
    val isLoading = remember { mutableStateOf(false) }
    // A non-null URL opens the zoom modal, and closing the modal sets it back to null.
    val fotoEvidenciaModalUrl = remember { mutableStateOf<String?>(null) }

    // Cargar datos de forma asíncrona
    LaunchedEffect(Unit) {
        // The Unit key runs this once per entry into composition, not on recomposition. The load
        // is launched in the remembered scope, so the effect itself returns at once.
        cargarSolicitudes(scope, isLoading, solicitudesJustificacion, solicitudesReapertura)
    }

    if (fotoEvidenciaModalUrl.value != null) {
        // The !! relies on the null check just above, which reads the same state.
        FotoZoomModal(fotoEvidenciaModalUrl.value!!, "Comprobante de Justificativo") {
            fotoEvidenciaModalUrl.value = null
        }
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // 1. Header Fijo
        item {
            AutorizacionesCardItem(
                scope = scope,
                isLoading = isLoading,
                solicitudesJustificacion = solicitudesJustificacion,
                solicitudesReapertura = solicitudesReapertura,
                activeSubTab = activeSubTab
            )
        }

        // 2. PANEL OTP MANUAL
        if (activeSubTab.value == 0) {
            item {
                AutorizacionesOtpItem(
                    selectedOtpTipo = selectedOtpTipo,
                    currentOtp = currentOtp,
                    context = context,
                    userEmail = userEmail
                )
            }
        }

        // 3. COLA GLOBAL DE JUSTIFICACIONES (RESOLUCIÓN DE EVIDENCIAS)
        if (activeSubTab.value == 1) {
            // Filtering happens on each composition, so a resolved entry stays listed until
            // cargarSolicitudes replaces the list with fresh server data.
            val list = solicitudesJustificacion.value.filter { it.estado == "PENDIENTE" }
            if (list.isEmpty()) {
                item { AutorizacionesEstadoVacio("ℹ️ No hay justificaciones de inasistência pendientes") }
            } else {
                // LazyColumn keys must be unique, so two pending entries with the same id would
                // throw here. The key lambda indexes the same filtered list as the item content.
                items(list.size, key = { list[it].id }) { index ->
                    AutorizacionesViewJustificacionItem(
                        list = list,
                        index = index,
                        fotoEvidenciaModalUrl = fotoEvidenciaModalUrl,
                        scope = scope,
                        userEmail = userEmail,
                        context = context,
                        isLoading = isLoading,
                        solicitudesJustificacion = solicitudesJustificacion,
                        solicitudesReapertura = solicitudesReapertura
                    )
                }
            }
        }

        // 4. COLA GLOBAL DE REAPERTURAS DE ACTAS
        if (activeSubTab.value == 2) {
            // Uses the same filter-then-key scheme as the justification queue, applied to
            // reopening requests.
            val list = solicitudesReapertura.value.filter { it.estado == "PENDIENTE" }
            if (list.isEmpty()) {
                item { AutorizacionesEstadoVacio("ℹ️ No hay solicitudes de reapertura de actas pendientes") }
            } else {
                items(list.size, key = { list[it].id }) { index ->
                    AutorizacionesViewReaperturaItem(
                        list = list,
                        index = index,
                        scope = scope,
                        userEmail = userEmail,
                        context = context,
                        isLoading = isLoading,
                        solicitudesJustificacion = solicitudesJustificacion,
                        solicitudesReapertura = solicitudesReapertura
                    )
                }
            }
        }
    }
}

/**
 * Launches the load and returns at once. Callers see the results only through the state holders,
 * and isLoading is true while the requests run.
 */
internal fun cargarSolicitudes(
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    solicitudesJustificacion: MutableState<List<SolicitudJustificacionDto>>,
    solicitudesReapertura: MutableState<List<SolicitudReaperturaDto>>
) {
    scope.launch {
        isLoading.value = true
        try {
            // The two requests run one after the other, so an exception here skips the reopening
            // request and leaves both lists unchanged.
            val responseJustificaciones = RetrofitProvider.api.getJustificaciones()
            if (responseJustificaciones.isSuccessful && responseJustificaciones.body() != null) {
                solicitudesJustificacion.value = responseJustificaciones.body()!!
            }

            val resReaperturas = RetrofitProvider.api.getReaperturas()
            // This response wraps the list with a success flag. A false or missing flag, or an
            // unsuccessful HTTP status, keeps the old list.
            if (resReaperturas.isSuccessful && resReaperturas.body()?.success == true) {
                solicitudesReapertura.value = resReaperturas.body()!!.solicitudes
            }
        } catch (e: Exception) {
            // Los errores de carga se ignoran; se conservan los datos previos
        } finally {
            // Runs on success and on failure alike, so the loading flag can't stay set after an
            // exception.
            isLoading.value = false
        }
    }
}

internal fun generarOtp(
    userEmail: String,
    context: Context,
    selectedOtpTipo: MutableState<String>,
    currentOtp: MutableState<OtpTokenDto?>
) {
    val rnd = SecureRandom()
    // nextInt(900000) returns 0 to 899999, and adding 100000 gives 100000 to 999999. So 0 becomes
    // 100000, 899999 becomes 999999, and the code always has six digits with no leading zero.
    val code = rnd.nextInt(900000) + 100000 // Código numérico de 6 dígitos
    val creadoEn = System.currentTimeMillis()
    val dto = OtpTokenDto(
        code.toString(),
        userEmail,
        selectedOtpTipo.value,
        15,
        creadoEn
    )
    // The token is only kept in screen state and shown in the toast. Nothing in this function
    // sends it to the API.
    currentOtp.value = dto
    Toast.makeText(context, "🔑 Token OTP generado: ${dto.codigo}", Toast.LENGTH_SHORT).show()
}

internal fun resolverJustificacion(
    scope: CoroutineScope,
    userEmail: String,
    context: Context,
    isLoading: MutableState<Boolean>,
    solicitudesJustificacion: MutableState<List<SolicitudJustificacionDto>>,
    solicitudesReapertura: MutableState<List<SolicitudReaperturaDto>>,
    id: String,
    aprobar: Boolean,
    motivo: String = ""
) {
    scope.launch {
        try {
            // This endpoint receives the feminine state words APROBADA/RECHAZADA, and the motivo
            // is sent even when it is empty.
            val resolucion = mapOf(
                "id" to id,
                "estado" to if (aprobar) "APROBADA" else "RECHAZADA",
                "resueltoPor" to userEmail,
                "motivoResolucion" to motivo
            )
            // The resolution is nested under a RESOLVER action, and procesarReapertura below
            // receives the same shape.
            val body = mapOf("action" to "RESOLVER", "resolucion" to resolucion)
            val resp = RetrofitProvider.api.procesarJustificacion(body)
            if (resp.isSuccessful) {
                Toast.makeText(context, if (aprobar) "✅ Justificación aprobada" else "❌ Justificación rechazada", Toast.LENGTH_SHORT).show()
                // Starts a separate coroutine in the same scope. Any error during that reload is
                // handled inside cargarSolicitudes, not by the catch below.
                cargarSolicitudes(scope, isLoading, solicitudesJustificacion, solicitudesReapertura)
            } else {
                // On an HTTP error status the lists are not reloaded, so the entry stays visible
                // as pending.
                Toast.makeText(context, "Error al resolver justificación", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            // Catches exceptions thrown by the call itself, shows a generic message and leaves the
            // lists as they were.
            Toast.makeText(context, "Fallo de conexión", Toast.LENGTH_SHORT).show()
        }
    }
}

internal fun resolverReapertura(
    scope: CoroutineScope,
    userEmail: String,
    context: Context,
    isLoading: MutableState<Boolean>,
    solicitudesJustificacion: MutableState<List<SolicitudJustificacionDto>>,
    solicitudesReapertura: MutableState<List<SolicitudReaperturaDto>>,
    id: String,
    aprobar: Boolean,
    duracion: String = "2h",
    motivoRechazo: String = ""
) {
    scope.launch {
        try {
            // Reopenings use the masculine APROBADO/RECHAZADO. duracionConcedida is sent on
            // rejections too, with the "2h" default unless the caller passes another value.
            val resolucion = mapOf(
                "id" to id,
                "estado" to if (aprobar) "APROBADO" else "RECHAZADO",
                "resueltoPor" to userEmail,
                "duracionConcedida" to duracion,
                "motivoRechazo" to motivoRechazo
            )
            val body = mapOf("action" to "RESOLVER", "resolucion" to resolucion)
            val resp = RetrofitProvider.api.procesarReapertura(body)
            if (resp.isSuccessful) {
                // The approval message repeats the duration string exactly as it was sent, for
                // example "Acta reabierta por 2h".
                Toast.makeText(context, if (aprobar) "🔓 Acta reabierta por $duracion" else "❌ Solicitud rechazada", Toast.LENGTH_SHORT).show()
                cargarSolicitudes(scope, isLoading, solicitudesJustificacion, solicitudesReapertura)
            } else {
                Toast.makeText(context, "Error al resolver solicitud", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Toast.makeText(context, "Fallo de conexión", Toast.LENGTH_SHORT).show()
        }
    }
}
