/*
 * Draws the full-width login button for a lazy list item and runs ejecutarLogin when it is tapped.
 * The email and password are read at that moment, so the text sent is the latest typed, not what
 * was shown at the last composition. ejecutarLogin receives the same isLoading and errorMessage
 * holders that this screen reads, together with prefs, the success callback and the staging flag.
 * While isLoading is true the button is disabled, so it cannot be tapped again until that state
 * goes back to false.
 */
package com.selbetro.parroquial.ui.login

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.selbetro.parroquial.ui.theme.GoldPrimary
import com.selbetro.parroquial.util.PreferencesManager

import kotlinx.coroutines.CoroutineScope

/**
 * Holds MutableState references that belong to the caller, so any write made through them is seen
 * by every other composable that reads the same holders.
 */
internal class LoginItemContent(
    private val isLoading: MutableState<Boolean>,
    private val email: MutableState<String>,
    private val password: MutableState<String>,
    private val scope: CoroutineScope,
    private val errorMessage: MutableState<String?>,
    private val prefs: PreferencesManager,
    private val onLoginSuccess: (String) -> Unit,
    private val isStaging: Boolean,
) {

    @Composable
    fun LazyItemScope.Content() {
        // Because enabled reads isLoading.value, this composable recomposes and the button
        // switches between enabled and disabled whenever that state flips.
        Button(
            onClick = {
                ejecutarLogin(
                    scope = scope,
                    emailInput = email.value,
                    passwordInput = password.value,
                    isLoading = isLoading,
                    errorMessage = errorMessage,
                    prefs = prefs,
                    onLoginSuccess = onLoginSuccess,
                    isStaging = isStaging,
                )
            },
            modifier = Modifier.fillMaxWidth().height(50.dp),
            enabled = !isLoading.value,
            shape = RoundedCornerShape(20.dp),
            colors = ButtonDefaults.buttonColors(containerColor = GoldPrimary, contentColor = Color.White),
        ) {
            // Builds the label from the loading state and calls it with the button's RowScope
            // receiver, so the label can place its children in that row.
            ButtonLabelRowContent(isLoading = isLoading)(this)
        }
    }
}
