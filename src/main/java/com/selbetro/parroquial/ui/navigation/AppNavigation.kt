/*
 * Decides which top-level screen the app shows and offers app updates. AppNavigation keeps the
 * current screen in Compose state and drives it from the preferences flows: a stored non-blank
 * token leads to Catequesis, and a missing one leads to Login. The login and logout callbacks
 * switch screens directly. At start it asks the server once for its app version. If the reported
 * versionCode is higher than a local constant, it shows DialogoActualizacion. That dialog builds
 * an absolute download URL, opens it in another app, and gives no way to close itself when the
 * update is forced.
 */
package com.selbetro.parroquial.ui.navigation

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.selbetro.parroquial.BuildConfig
import com.selbetro.parroquial.data.api.RetrofitProvider
import com.selbetro.parroquial.data.model.AppVersionResponse
import com.selbetro.parroquial.ui.catequesis.CatequesisScreen
import com.selbetro.parroquial.ui.login.LoginScreen
import com.selbetro.parroquial.ui.theme.darkCard
import com.selbetro.parroquial.ui.theme.darkSurface
import com.selbetro.parroquial.ui.theme.goldPrimary
import com.selbetro.parroquial.ui.theme.textPrimary
import com.selbetro.parroquial.ui.theme.textSecondary
import com.selbetro.parroquial.util.PreferencesManager
import kotlinx.coroutines.launch

@Composable
fun AppNavigation(prefs: PreferencesManager) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    
    var currentScreen by remember { mutableStateOf<Screen>(Screen.Login) }

    // Observar cambios en el token, el rol y la URL del servidor
    val token = prefs.tokenFlow.collectAsState(initial = null).value
    // Token and role start at null, so the first composition shows Login until the stored token
    // arrives from the flow.
    val rol = prefs.userRolFlow.collectAsState(initial = null).value
    // The default applies only until the stored URL is read. The effect below pushes every later
    // value to the provider.
    val serverUrl = prefs.serverUrlFlow.collectAsState(initial = "https://parroquia.example").value

    // This is the versionCode the server's value is compared against. A server value of 36 opens
    // the dialog, and 35 or lower shows nothing.
    val versionActualServidor = 35

    // The update info and the visibility flag are kept apart, so dismissing hides the dialog
    // without discarding the info.
    var infoActualizacion by remember { mutableStateOf<AppVersionResponse?>(null) }
    var mostrarDialogoActualizacion by remember { mutableStateOf(false) }

    // Al iniciar la aplicación, revisamos si el servidor tiene una versión más nueva
    LaunchedEffect(Unit) {
        // The Unit key makes this request run once per entry into composition, not on every
        // recomposition.
        try {
            val response = RetrofitProvider.api.getAppVersion()
            // Non-2xx responses, null bodies and caught exceptions all count as no update. The
            // dialog appears only for a successful, newer response.
            if (response.isSuccessful) {
                val info = response.body()
                if (info != null && info.versionCode > versionActualServidor) {
                    infoActualizacion = info
                    mostrarDialogoActualizacion = true
                }
            }
        } catch (e: Exception) {
            // Se ignoran los fallos de red
        }
    }

    // Actualizar dinámicamente la URL de red en tiempo real
    LaunchedEffect(serverUrl) {
        // This re-runs each time serverUrl emits a different value.
        RetrofitProvider.setBaseUrl(serverUrl)
    }

    // Validar token para mantener persistencia de sesión al abrir la app
    LaunchedEffect(token, rol) {
        // The effect is keyed on both values, so a new role with the same token rebuilds
        // Catequesis. A blank token is treated like null.
        if (!token.isNullOrBlank()) {
            // The token is set on the provider before switching, so calls made by Catequesis can
            // carry it. A null role falls back to "CATEQUISTA".
            RetrofitProvider.setAuthToken(token)
            currentScreen = Screen.Catequesis(rol ?: "CATEQUISTA")
        } else {
            currentScreen = Screen.Login
        }
    }

    // Binding the screen to a val allows a smart cast, so screen.rol can be read.
    when (val screen = currentScreen) {
        is Screen.Login -> {
            // A successful login switches at once with the returned role, without waiting for the
            // preference flows to emit.
            LoginScreen(prefs) { nuevoRol ->
                currentScreen = Screen.Catequesis(nuevoRol)
            }
        }
        is Screen.Catequesis -> {
            CatequesisScreen(
                prefs,
                screen.rol,
                {
                    // logout suspends, so it runs in this composable's scope. That scope is
                    // cancelled if AppNavigation leaves composition.
                    scope.launch {
                        logout(prefs) {
                            currentScreen = Screen.Login
                        }
                    }
                }
            )
        }
    }

    // Diálogo emergente invitando a actualizar si es obligatorio o sugerido
    if (mostrarDialogoActualizacion && infoActualizacion != null) {
        // The value is copied into a local because a delegated var cannot be smart-cast after the
        // null check.
        val info = infoActualizacion!!
        // Dismissing only clears the flag, and infoActualizacion is kept.
        DialogoActualizacion(info) { mostrarDialogoActualizacion = false }
    }
}

/** Diálogo de actualización: lo muestran AppNavigation al iniciar y la pantalla de Catequesis. */
@Composable
fun DialogoActualizacion(info: AppVersionResponse, onDismiss: () -> Unit) {
    val context = LocalContext.current
        // A staging build uses the staging URL only when it is non-blank. Otherwise it uses the
        // production downloadUrl.
        val downloadPath = if (BuildConfig.IS_STAGING && !info.stagingDownloadUrl.isNullOrBlank()) {
            info.stagingDownloadUrl
        } else {
            info.downloadUrl
        }
        val downloadUrl = if (downloadPath.startsWith("http")) downloadPath else "https://parroquia.example" + (if (downloadPath.startsWith("/")) "" else "/") + downloadPath

        // When forceUpdate is true, dismissal is blocked in three places: this callback, the
        // missing dismiss button and the dialog properties.
        AlertDialog(
            onDismissRequest = {
                if (!info.forceUpdate) {
                    onDismiss()
                }
            },
            containerColor = darkSurface,
            title = {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Icon(
                        imageVector = Icons.Default.SystemUpdate,
                        contentDescription = null,
                        modifier = Modifier.size(28.dp),
                        tint = goldPrimary
                    )
                    Text(
                        if (info.forceUpdate) "Actualización Requerida" else "Nueva Versión Disponible",
                        color = textPrimary,
                        fontWeight = FontWeight.Bold,
                        fontSize = 17.sp
                    )
                }
            },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Comparación de versiones para el usuario
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(darkCard, RoundedCornerShape(8.dp))
                            .padding(horizontal = 10.dp, vertical = 6.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The installed version shown here is fixed text and is not read from the
                        // build.
                        Text("Instalada: v1.3.4 (35)", color = textSecondary, fontSize = 11.sp)
                        Text("Nueva: v${info.version} (${info.versionCode})", color = goldPrimary, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    }

                    Text(
                        if (info.forceUpdate) 
                            "Para continuar usando la aplicación de Catequesis y asegurar la sincronización de asistencia, es necesario actualizar a esta versión."
                        else 
                            "Hay mejoras y correcciones disponibles para el Sistema de Gestión Parroquial.",
                        color = textSecondary,
                        fontSize = 12.sp
                    )
                    
                    // Tarjeta de detalles (novedades)
                    if (!info.releaseNotes.isNullOrBlank()) {
                        // The card is shown only when releaseNotes is non-blank.
                        Card(
                            colors = CardDefaults.cardColors(containerColor = darkCard),
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            ReleaseNotes(info)
                        }
                    }
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        try {
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context
                            // is not an Activity.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)).apply {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            // Any failure, such as no app able to open the URL, shows a short
                            // Toast and leaves the dialog open.
                            Toast.makeText(context, "No se pudo abrir el enlace de descarga", Toast.LENGTH_SHORT).show()
                        }
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = goldPrimary, contentColor = Color.White),
                    shape = RoundedCornerShape(14.dp),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(46.dp)
                ) {
                    DownloadButtonContent(info)
                }
            },
            dismissButton = if (!info.forceUpdate) {
                {
                    TextButton(
                        onClick = { onDismiss() },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        recordarmeMasTardeLabel()
                    }
                }
            } else null,
            properties = DialogProperties(
                dismissOnBackPress = !info.forceUpdate,
                dismissOnClickOutside = !info.forceUpdate
            )
        )
}
