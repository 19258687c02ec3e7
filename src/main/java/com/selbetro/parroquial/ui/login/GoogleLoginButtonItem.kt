/*
 * Draws a white "Continuar con Google" button that hands sign-in to the device browser when
 * clicked. The click builds a URL from BuildConfig.SERVER_URL, an optional email read from the
 * shared email state, and a new random state value. That state value is first saved to private
 * shared preferences under MainActivity's keys. If the browser cannot be launched, the failure is
 * written into the shared error message state instead of being thrown, so the screen shows it as
 * text.
 */
package com.selbetro.parroquial.ui.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.selbetro.parroquial.BuildConfig
import com.selbetro.parroquial.MainActivity
import java.util.UUID
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selbetro.parroquial.ui.theme.LocalIsDarkTheme

/**
 * context must be able to start activities. The email state is only read here, when the button is
 * clicked, and never written; errorMessage is written only when the launch fails.
 */
internal class GoogleLoginButtonItem(
    private val context: Context,
    private val email: MutableState<String>,
    private val errorMessage: MutableState<String?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
            // Example: a SERVER_URL ending in "/" loses that slash, so "/api" joins it with
            // exactly one slash. A typed email of " a b+c " is trimmed to "a b+c" and encoded as
            // "a%20b%2Bc" in the email parameter. A blank email leaves out the email parameter
            // entirely. The state is stored before the browser opens, and apply() updates the
            // in-memory preferences at once while writing to disk in the background.
            Button(
                onClick = {
                    // Opens the Google OAuth flow in the browser, passing the typed email as a hint.
                    val webBaseUrl = BuildConfig.SERVER_URL.removeSuffix("/")
                    val trimmedEmail = email.value.trim()
                    val emailParam = if (trimmedEmail.isBlank()) {
                        ""
                    } else {
                        "&email=${Uri.encode(trimmedEmail)}"
                    }
                    // The server sends this state back in the app link; MainActivity takes only a
                    // link that carries it.
                    val state = UUID.randomUUID().toString()
                    context.getSharedPreferences(MainActivity.OAUTH_PREFS, Context.MODE_PRIVATE).edit()
                        .putString(MainActivity.OAUTH_STATE, state).apply()
                    val oauthUrl = "$webBaseUrl/api/auth/google/oauth?source=mobile&action=login$emailParam&state=$state"
                    try {
                        // Any Exception thrown here ends in the catch below, including
                        // ActivityNotFoundException when no app handles the VIEW intent.
                        context.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(oauthUrl)).apply {
                                // FLAG_ACTIVITY_NEW_TASK lets the launch succeed even when context
                                // is not an Activity.
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            },
                        )
                    } catch (e: Exception) {
                        // The exception message goes into the shared error state. The saved OAuth
                        // state stays in preferences even though no browser opened.
                        errorMessage.value = "No se pudo abrir el navegador para iniciar sesión con Google: ${e.message}"
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (LocalIsDarkTheme.current) Color.White else Color(0xFFFFFFFF),
                    contentColor = Color(0xFF0F172A),
                ),
                shape = RoundedCornerShape(20.dp),
                border = BorderStroke(
                    width = 1.dp,
                    color = if (LocalIsDarkTheme.current) Color.Transparent else Color(0xFFE2E8F0),
                ),
                elevation = ButtonDefaults.buttonElevation(
                    defaultElevation = 2.dp,
                ),
            ) {
                // No color is set on the text, so it takes the button's dark contentColor.
                Text(
                    text = "Continuar con Google",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
    }
}
