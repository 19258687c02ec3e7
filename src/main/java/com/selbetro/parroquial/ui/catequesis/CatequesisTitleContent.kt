/*
 * Shows a two-line clickable title and, on each tap, launches verificarActualizacion on the
 * caller's scope with the two MutableStates, so any result reaches the caller through those states
 * rather than a return value.
 */
package com.selbetro.parroquial.ui.catequesis

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.selbetro.parroquial.data.model.AppVersionResponse
import com.selbetro.parroquial.ui.theme.goldPrimary
import com.selbetro.parroquial.ui.theme.textPrimary
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Top bar title: app name and the user's role; a tap checks the server for a newer version. */
class CatequesisTitleContent(
    private val rolUsuario: String,
    private val scope: CoroutineScope,
    private val context: Context,
    private val infoActualizacion: MutableState<AppVersionResponse?>,
    private val mostrarDialogoActualizacion: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.clickable {
                // The click handler returns at once, and each tap launches its own coroutine, so
                // repeated taps can run several checks at the same time.
                scope.launch { verificarActualizacion(context, infoActualizacion, mostrarDialogoActualizacion) }
            }
        ) {
            Text("SGP Catequesis", color = textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            // Every underscore becomes a space, so a role "A_B" shows as "A B".
            Text(rolUsuario.replace('_', ' '), color = goldPrimary, fontSize = 10.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}
