/*
 * Asks the server for its app version and either opens an update dialog or shows a toast.
 */
package com.selbetro.parroquial.ui.catequesis

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.selbetro.parroquial.data.api.RetrofitProvider
import com.selbetro.parroquial.data.model.AppVersionResponse

suspend fun verificarActualizacion(context: Context, infoActualizacion: MutableState<AppVersionResponse?>, mostrarDialogoActualizacion: MutableState<Boolean>) {
    try {
        val response = RetrofitProvider.api.getAppVersion()
        // An unsuccessful response or a null body changes nothing and shows nothing.
        if (response.isSuccessful && response.body() != null) {
            val serverVer = response.body()!!
            // Only a versionCode strictly above the fixed 35 stores the response and raises the
            // dialog flag; an equal or lower value shows the up-to-date toast.
            if (serverVer.versionCode > 35) {
                infoActualizacion.value = serverVer
                mostrarDialogoActualizacion.value = true
            } else {
                Toast.makeText(context, "SGP Móvil ya se encuentra en la versión más reciente (v1.3.4)", Toast.LENGTH_SHORT).show()
            }
        }
    } catch (e: Exception) {
        // Any exception only shows this toast; the dialog state is left untouched.
        Toast.makeText(context, "No se pudo comprobar la versión del servidor", Toast.LENGTH_SHORT).show()
    }
}
