/*
 * Renders the catechesis screen's top app bar from state holders that the caller owns and passes
 * in. The title is delegated to CatequesisTitleContent, and the actions row holds a close/reopen
 * record button, a theme toggle, a reload button, a sync indicator and a logout button. The
 * buttons never open dialogs themselves: they set MutableState flags such as modalCierreConfirmado
 * or modalReabrirActa, which the caller watches. Reload calls cargarDatos with the same holders
 * the indicator reads, so its progress and status show up here once the bar recomposes.
 */
package com.selbetro.parroquial.ui.catequesis

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudDone
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.selbetro.parroquial.data.model.AppVersionResponse
import com.selbetro.parroquial.data.model.CatecumenoDto
import com.selbetro.parroquial.ui.theme.GreenSuccess
import com.selbetro.parroquial.ui.theme.darkSurface
import com.selbetro.parroquial.ui.theme.goldPrimary
import com.selbetro.parroquial.ui.theme.textPrimary
import com.selbetro.parroquial.util.PreferencesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds references to the caller's state instead of copies, so writes made by the buttons are seen
 * by every other composable sharing those holders; invoke() lets an instance be called like a
 * composable function.
 */
class CatequesisTopBar(
    private val rolUsuario: String,
    private val scope: CoroutineScope,
    private val context: Context,
    private val infoActualizacion: MutableState<AppVersionResponse?>,
    private val mostrarDialogoActualizacion: MutableState<Boolean>,
    private val esCoordinadorOAdmin: Boolean,
    private val onLogout: () -> Unit,
    private val selectedTab: MutableState<Int>,
    private val grupoSeleccionado: MutableState<String>,
    private val sesionCerrada: MutableState<Boolean>,
    private val modalCierreConfirmado: MutableState<Boolean>,
    private val modalReabrirActa: MutableState<Boolean>,
    private val isDarkThemeActive: Boolean,
    private val prefs: PreferencesManager,
    private val cargandoDatos: MutableState<Boolean>,
    private val statusSincronizacion: MutableState<String>,
    private val etapaSeleccionada: MutableState<String>,
    private val fechaActual: MutableState<String>,
    private val diasClaseConfigurados: MutableState<Map<String, List<Int>>>,
    private val esSesionExtraordinaria: MutableState<Boolean>,
    private val catecumenos: MutableState<List<CatecumenoDto>>,
    private val guardandoEstado: MutableState<Boolean>
) {
    /**
     * The opt-in is required because TopAppBar and TopAppBarDefaults are marked experimental in
     * Material3.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // The title content gets a new CatequesisTitleContent on each recomposition and only
        // receives the update-related state, not the session state used by the actions.
        TopAppBar(
            title = {
                val titleComponent = CatequesisTitleContent(
                    rolUsuario = rolUsuario,
                    scope = scope,
                    context = context,
                    infoActualizacion = infoActualizacion,
                    mostrarDialogoActualizacion = mostrarDialogoActualizacion
                )
                titleComponent()
            },
            actions = {
                // The close/reopen button only applies to the attendance tab of a single group
                if (selectedTab.value == 0 && (!esCoordinadorOAdmin || grupoSeleccionado.value != "TODOS")) {
                    if (!sesionCerrada.value) {
                        TextButton(
                            onClick = { modalCierreConfirmado.value = true },
                            colors = ButtonDefaults.textButtonColors(contentColor = Color(0xFFEF4444))
                        ) {
                            // The label is chosen by role, while the action is the same for both:
                            // only the confirmation flag is raised.
                            CerrarActaLabel(esCoordinadorOAdmin)
                        }
                    } else {
                        TextButton(
                            onClick = { modalReabrirActa.value = true },
                            colors = ButtonDefaults.textButtonColors(contentColor = GreenSuccess)
                        ) {
                            // Reopening also only raises a flag, so the actual reopen logic runs
                            // wherever modalReabrirActa is observed.
                            ReabrirActaButtonContent(esCoordinadorOAdmin)
                        }
                    }
                }
                IconButton(onClick = {
                    scope.launch {
                        // isDarkThemeActive is a plain Boolean, so this icon only changes after
                        // the caller recomposes the bar with the new preference value.
                        prefs.setDarkTheme(!isDarkThemeActive)
                    }
                }) {
                    // The icon shows the mode the user would switch to, not the current one.
                    Icon(
                        imageVector = if (isDarkThemeActive) Icons.Default.LightMode else Icons.Default.DarkMode,
                        contentDescription = if (isDarkThemeActive) "Cambiar a modo claro" else "Cambiar a modo oscuro",
                        tint = goldPrimary
                    )
                }
                IconButton(onClick = {
                    cargarDatos(
                        scope,
                        cargandoDatos,
                        statusSincronizacion,
                        etapaSeleccionada,
                        grupoSeleccionado,
                        fechaActual,
                        diasClaseConfigurados,
                        esSesionExtraordinaria,
                        sesionCerrada,
                        catecumenos
                    )
                }) {
                    // The reload runs in the shared scope, so a tap here is not cancelled by this
                    // bar leaving composition.
                    Icon(Icons.Default.Refresh, contentDescription = "Recargar datos")
                }
                if (!guardandoEstado.value && !cargandoDatos.value) {
                    // The green tint needs an exact match with "Sincronizado"; any other status
                    // text, including an empty one, gives red.
                    Icon(
                        imageVector = Icons.Default.CloudDone,
                        contentDescription = "Sincronizado",
                        modifier = Modifier.size(20.dp),
                        tint = if (statusSincronizacion.value == "Sincronizado") Color(0xFF22C55E) else Color(0xFFEF4444)
                    )
                    // Both branches end with the same 8.dp spacer, so the logout button keeps its
                    // position when the indicator switches.
                    Spacer(Modifier.width(8.dp))
                } else {
                    // The spinner replaces the cloud icon while either a save or a load is in
                    // progress.
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = goldPrimary,
                        strokeWidth = 2.dp
                    )
                    Spacer(Modifier.width(8.dp))
                }
                IconButton(onClick = onLogout) {
                    // Logout is handled entirely by the caller's callback; this bar clears none of
                    // its own state.
                    Icon(Icons.Default.ExitToApp, contentDescription = "Cerrar sesión")
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = darkSurface,
                titleContentColor = textPrimary
            )
        )
    }
}
