/*
 * Sends a request to reopen a closed session and writes the outcome into state the caller owns. A
 * click checks the typed reason, then launches a coroutine on the given scope. The coroutine
 * builds a ReabrirSesionRequest from the date, user, stage and group states and sends it through
 * RetrofitProvider.api.reabrirSesion. On success it clears sesionCerrada, hides the modal flag,
 * empties the reason and passes the shared states to cargarDatos. With BuildConfig.IS_STAGING set,
 * a rejected or failed call still reopens locally; otherwise only a Toast appears.
 */
package com.selbetro.parroquial.ui.catequesis

import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.selbetro.parroquial.BuildConfig
import com.selbetro.parroquial.data.api.RetrofitProvider
import com.selbetro.parroquial.data.model.CatecumenoDto
import com.selbetro.parroquial.data.model.ReabrirSesionRequest

import com.selbetro.parroquial.ui.theme.GreenSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.json.JSONObject

import retrofit2.Response

@Composable
internal fun ReabrirActaButton(scope: CoroutineScope, context: Context, motivoReapertura: MutableState<String>, rolUsuario: String, fechaActual: MutableState<String>, userEmail: State<String?>, etapaSeleccionada: MutableState<String>, grupoSeleccionado: MutableState<String>, sesionCerrada: MutableState<Boolean>, modalReabrirActa: MutableState<Boolean>, cargandoDatos: MutableState<Boolean>, statusSincronizacion: MutableState<String>, diasClaseConfigurados: MutableState<Map<String, List<Int>>>, esSesionExtraordinaria: MutableState<Boolean>, catecumenos: MutableState<List<CatecumenoDto>>, esCoordinadorOAdmin: Boolean) {
    Button(onClick = {
        val motivo: String = motivoReapertura.value
        if(motivo.trim().length >= 3) {
            scope.launch {
                try {
                    val request: ReabrirSesionRequest = ReabrirSesionRequest(fechaActual.value, userEmail.value ?: "Coordinador", rolUsuario, motivoReapertura.value.trim(), if(etapaSeleccionada.value != "TODAS") etapaSeleccionada.value else "Confirmación I", if(grupoSeleccionado.value != "TODOS") grupoSeleccionado.value else null)
                    val response: Response<*> = RetrofitProvider.api.reabrirSesion(request)
                    if(response.isSuccessful) {
                        sesionCerrada.value = false
                        modalReabrirActa.value = false
                        motivoReapertura.value = ""
                        // cargarDatos receives the states just reset, with sesionCerrada already
                        // false.
                        cargarDatos(scope, cargandoDatos, statusSincronizacion, etapaSeleccionada, grupoSeleccionado, fechaActual, diasClaseConfigurados, esSesionExtraordinaria, sesionCerrada, catecumenos)
                        Toast.makeText(context, "✅ Planilla reabierta con éxito. Ya puede registrar asistencia.", Toast.LENGTH_LONG).show()
                    } else {
                        // A missing error body becomes an empty string, which JSONObject cannot
                        // parse, so that case falls through to the catch below.
                        val errorBody: String = response.errorBody()?.string() ?: ""
                        var errorMsg: String
                        try {
                            val errObj: JSONObject = JSONObject(errorBody)
                            // A JSON body without a "message" key falls back to the HTTP status
                            // message.
                            errorMsg = errObj.optString("message", response.message())
                        } catch(e: Exception) {
                            // Bodies that are not JSON use the status message, or "Error al
                            // reabrir" when that message is blank.
                            errorMsg = if(!response.message().isBlank()) response.message() else "Error al reabrir"
                        }
                        // In staging the reopening is applied locally even when the server rejects it
                        if(BuildConfig.IS_STAGING) {
                            sesionCerrada.value = false
                            modalReabrirActa.value = false
                            motivoReapertura.value = ""
                            // Unlike the success path, this staging branch does not call
                            // cargarDatos and only sets the status text.
                            statusSincronizacion.value = "Acta Reabierta (Staging)"
                            Toast.makeText(context, "✅ Planilla reabierta con éxito (Staging)", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch(e: Exception) {
                    // Any exception thrown inside the try, such as the request failing to connect,
                    // lands here; in staging the session still reopens locally, with the status
                    // labelled as offline.
                    if(BuildConfig.IS_STAGING) {
                        sesionCerrada.value = false
                        modalReabrirActa.value = false
                        motivoReapertura.value = ""
                        statusSincronizacion.value = "Acta Reabierta (Staging Offline)"
                        Toast.makeText(context, "✅ Planilla reabierta localmente (Modo Staging)", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(context, "Fallo de conexión al reabrir", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        } else {
            Toast.makeText(context, "Ingrese al menos 3 caracteres de motivo", Toast.LENGTH_SHORT).show()
        }
    }, shape = RoundedCornerShape(12.dp), colors = ButtonDefaults.buttonColors(containerColor = GreenSuccess, contentColor = Color.White)) {
        // The click action is the same in both cases; only the label changes with
        // esCoordinadorOAdmin.
        Text(if(esCoordinadorOAdmin) "Reabrir Acta" else "Reabrir Planilla", color = Color.White, fontWeight = FontWeight.Bold)
    }
}
