/*
 * Builds the sign-in screen and runs the login request behind it. LoginScreen keeps the email,
 * password, loading flag and error text in remembered MutableState holders and passes those same
 * holders to ejecutarLogin, which changes them from a coroutine launched in the screen's own
 * scope. On first composition the screen points prefs and RetrofitProvider at
 * BuildConfig.SERVER_URL, and ejecutarLogin sets that URL again before every request. A successful
 * server reply sets the auth token, saves the user's data through prefs.saveAuth and calls
 * onLoginSuccess with the role. In staging builds, a rejected or failed request falls back to
 * DummyDataProvider.authenticate, and the same flag picks the prefilled values and the extra
 * cards.
 */
package com.selbetro.parroquial.ui.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selbetro.parroquial.BuildConfig
import com.selbetro.parroquial.data.DummyDataProvider
import com.selbetro.parroquial.data.model.LoginRequest
import com.selbetro.parroquial.ui.theme.AppColors
import com.selbetro.parroquial.ui.theme.DarkBackground
import com.selbetro.parroquial.ui.theme.DarkBorder
import com.selbetro.parroquial.ui.theme.DarkSurface
import com.selbetro.parroquial.ui.theme.DarkTextPrimary
import com.selbetro.parroquial.ui.theme.DarkTextSecondary
import com.selbetro.parroquial.util.PreferencesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.BorderStroke
import com.selbetro.parroquial.data.api.RetrofitProvider
import com.selbetro.parroquial.ui.theme.LocalIsDarkTheme

/**
 * onLoginSuccess receives the role string that ejecutarLogin settles on, for example "CATEQUISTA"
 * when the user record has no rol. prefs is shared by the URL effect, the theme row and the saved
 * session.
 */
@Composable
fun LoginScreen(prefs: PreferencesManager, onLoginSuccess: (String) -> Unit) {
    // Read during composition because LocalContext is only reachable there; its only use is the
    // Google button item near the end of the list.
    val context = LocalContext.current
    // A build-time constant, so every branch on it below gives the same result for the whole life
    // of the screen: staging builds always show the notice and the quick-access card, and other
    // builds never do.
    val isStaging = BuildConfig.IS_STAGING

    // The remembered holders survive recomposition but are rebuilt if the screen leaves
    // composition. Typing in the field writes here and also clears errorMessage.
    val email = remember { mutableStateOf(if (isStaging) "prueba@correo.example" else "cuenta.admin@parroquia.example") }
    // Outside staging the password starts empty, so a first tap on the main button is stopped by
    // the blank check in ejecutarLogin until the user types one.
    val password = remember { mutableStateOf(if (isStaging) "TEST_PASSWORD_PLACEHOLDER" else "") }
    // True while a request is running. Every login button uses it as its enabled flag.
    // ejecutarLogin sets it before launching and resets it in its finally block.
    val isLoading = remember { mutableStateOf(false) }
    // Null means no error row. Any non-null text adds one extra item to the list below.
    val errorMessage = remember { mutableStateOf<String?>(null) }
    // The scope is bound to this composition, so a login coroutine still running when the screen
    // leaves composition is cancelled along with it.
    val scope = rememberCoroutineScope()

    // Auto-configure URL on startup
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once each time the screen enters composition. It hands the
        // build's URL to both prefs and RetrofitProvider, so both start from
        // BuildConfig.SERVER_URL whatever they held before.
        val defaultProdUrl = BuildConfig.SERVER_URL
        prefs.saveServerUrl(defaultProdUrl)
        RetrofitProvider.setBaseUrl(defaultProdUrl)
    }

    // Contenedor principal
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DarkBackground)
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        // Only the card border depends on it. It is read here because a CompositionLocal can only
        // be read inside composable code.
        val isDark = LocalIsDarkTheme.current
        // The copy keeps the default outlined border's width and swaps only its brush: translucent
        // white in dark mode, light grey otherwise.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(24.dp),
            colors = CardDefaults.cardColors(containerColor = DarkSurface),
            elevation = CardDefaults.cardElevation(defaultElevation = 8.dp),
            border = CardDefaults.outlinedCardBorder().copy(
                brush = SolidColor(if (isDark) Color(0x22FFFFFF) else Color(0xFFE2E8F0))
            )
        ) {
            // A lazy list lets the whole form scroll on short screens. Each item block is one row
            // spaced 12.dp apart, and the conditional items exist only when their condition holds
            // at composition time.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Given prefs and the screen's own scope, so any work it launches is cancelled
                // together with the login coroutine.
                item { ThemeToggleRow(prefs, scope) }

                // 1. Logo e Iglesia Header
                item {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(
                            text = "⛪",
                            fontSize = 50.sp
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = "Parroquia Ejemplo",
                            style = MaterialTheme.typography.headlineSmall,
                            fontWeight = FontWeight.Black,
                            color = AppColors.BrandBlue,
                            textAlign = TextAlign.Center
                        )
                        Text(
                            text = "Portal Administrativo SGP",
                            style = MaterialTheme.typography.labelMedium,
                            color = DarkTextSecondary,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(bottom = 8.dp)
                        )
                    }
                }

                // 2. Línea de subtítulo
                item {
                    // The subtitle text is chosen by build flavor, using the same isStaging value
                    // that gates the two items below.
                    Text(
                        text = when {
                            isStaging -> "Ambiente de pruebas (Staging) habilitado para auditorías"
                            else -> "Acceso seguro como coordinador o catequista autorizado"
                        },
                        style = MaterialTheme.typography.bodySmall,
                        color = DarkTextSecondary,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth()
                    )
                }

                // The notice and the quick-access card are separate items guarded by the same
                // flag, so either both appear or neither does.
                if (isStaging) {
                    item {
                        Surface(
                            color = AppColors.BrandGold.copy(alpha = 0.15f),
                            shape = RoundedCornerShape(10.dp),
                            border = BorderStroke(1.dp, AppColors.BrandGold.copy(alpha = 0.3f)),
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text(
                                text = "💡 En modo prueba (staging) puede entrar con perfiles fijos o su correo registrado en producción (servidor.example).",
                                style = MaterialTheme.typography.bodySmall,
                                color = AppColors.BrandGold,
                                textAlign = TextAlign.Center,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier.padding(10.dp)
                            )
                        }
                    }
                }

                // 2.1 Acceso rápido de pruebas (solo staging)
                if (isStaging) {
                    item {
                        Card(
                            colors = CardDefaults.cardColors(containerColor = DarkBackground.copy(alpha = 0.4f)),
                            border = BorderStroke(1.dp, DarkBorder),
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Column(
                                modifier = Modifier.padding(12.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Text("⚡ ACCESO RÁPIDO DE PRUEBAS (STAGING)", style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold, color = AppColors.BrandGoldLight)

                                // Each of the three buttons has weight 1f, so they split the row
                                // width equally whatever their label lengths.
                                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth()) {
                                    // Each quick button first writes its fixed pair into the
                                    // fields, so the form shows what is being sent. It then passes
                                    // the same literals straight to ejecutarLogin. isStaging is
                                    // true on this path, so a failed server call falls through to
                                    // the demo lookup.
                                    OutlinedButton(
                                        onClick = {
                                            email.value = "cuenta.admin@parroquia.example"
                                            password.value = "TEST_PASSWORD_PLACEHOLDER"
                                            ejecutarLogin(scope, "cuenta.admin@parroquia.example", "TEST_PASSWORD_PLACEHOLDER", isLoading, errorMessage, prefs, onLoginSuccess, isStaging)
                                        },
                                        enabled = !isLoading.value,
                                        contentPadding = PaddingValues(0.dp),
                                        shape = RoundedCornerShape(8.dp),
                                        modifier = Modifier.weight(1f).height(40.dp)
                                    ) {
                                        Text("Coordinador", fontSize = 11.sp, fontWeight = FontWeight.Bold)
                                    }
                                    OutlinedButton(
                                        onClick = {
                                            email.value = "cuenta.docente@parroquia.example"
                                            password.value = "TEST_PASSWORD_PLACEHOLDER"
                                            ejecutarLogin(scope, "cuenta.docente@parroquia.example", "TEST_PASSWORD_PLACEHOLDER", isLoading, errorMessage, prefs, onLoginSuccess, isStaging)
                                        },
                                        enabled = !isLoading.value,
                                        contentPadding = PaddingValues(0.dp),
                                        shape = RoundedCornerShape(8.dp),
                                        modifier = Modifier.weight(1f).height(40.dp)
                                    ) {
                                        Text("Catequista", fontSize = 11.sp, fontWeight = FontWeight.Bold)
                                    }
                                    OutlinedButton(
                                        onClick = {
                                            email.value = "cuenta.apoyo@parroquia.example"
                                            password.value = "TEST_PASSWORD_PLACEHOLDER"
                                            ejecutarLogin(scope, "cuenta.apoyo@parroquia.example", "TEST_PASSWORD_PLACEHOLDER", isLoading, errorMessage, prefs, onLoginSuccess, isStaging)
                                        },
                                        enabled = !isLoading.value,
                                        contentPadding = PaddingValues(0.dp),
                                        shape = RoundedCornerShape(8.dp),
                                        modifier = Modifier.weight(1f).height(40.dp)
                                    ) {
                                        Text("Auxiliar", fontSize = 11.sp, fontWeight = FontWeight.Bold)
                                    }
                                }

                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 4.dp),
                                    horizontalArrangement = Arrangement.Center
                                ) {
                                    Text(
                                        text = "💡 Utilice estas credenciales de pruebas para verificar todas las funcionalidades sin alterar datos reales",
                                        style = MaterialTheme.typography.labelSmall,
                                        color = DarkTextSecondary,
                                        textAlign = TextAlign.Center
                                    )
                                }
                            }
                        }
                    }
                }

                // 3. Información de contexto
                item {
                    // A static help card. Its text does not depend on any state held by this
                    // screen.
                    Card(
                        colors = CardDefaults.cardColors(containerColor = DarkBackground.copy(alpha = 0.6f)),
                        shape = RoundedCornerShape(12.dp),
                        border = BorderStroke(1.dp, DarkBorder),
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Column(
                            modifier = Modifier.padding(12.dp),
                            verticalArrangement = Arrangement.spacedBy(6.dp)
                        ) {
                            Text("📝 INFORMACIÓN DE CONTEXTO", style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold, color = AppColors.BrandGold)
                            Text(
                                text = "• Este panel permite al administrador y catequistas revisar y registrar fichas EAN, asistencias rápidas, registros sacramentales y estados financieros completos.",
                                style = MaterialTheme.typography.bodySmall,
                                color = DarkTextPrimary,
                                lineHeight = 16.sp
                            )
                            Text(
                                text = "• Presione 'Configuración de conexión' para editar manualmente la URL de red si lo requiere.",
                                style = MaterialTheme.typography.bodySmall,
                                color = DarkTextPrimary,
                                lineHeight = 16.sp
                            )
                        }
                    }
                }

                item {
                    Text(
                        text = "ACCESO ADMINISTRATIVO SEGURO",
                        style = MaterialTheme.typography.labelSmall,
                        fontWeight = FontWeight.Bold,
                        color = AppColors.BrandBlue,
                        letterSpacing = 1.sp,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 4.dp)
                    )
                }

                // Email
                item {
                    // Each keystroke replaces the email and clears errorMessage, so the error item
                    // disappears at the next recomposition as soon as the user edits.
                    OutlinedTextField(
                        value = email.value,
                        onValueChange = { email.value = it; errorMessage.value = null },
                        label = { Text("Email Coordinador / Catequista") },
                        leadingIcon = { Icon(Icons.Default.Email, "Correo", tint = DarkTextSecondary) },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp)
                    )
                }

                // Contraseña
                item {
                    // PasswordVisualTransformation only masks what is drawn. password.value keeps
                    // the raw text, and that raw text is what the main button passes to
                    // ejecutarLogin.
                    OutlinedTextField(
                        value = password.value,
                        onValueChange = { password.value = it; errorMessage.value = null },
                        label = { Text("Contraseña") },
                        leadingIcon = { Icon(Icons.Default.Lock, "Cerrar sesión", tint = DarkTextSecondary) },
                        visualTransformation = PasswordVisualTransformation(),
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp)
                    )
                }

                // Mensaje de error
                val mensajeError = errorMessage.value
                // The value is copied into a local first because a MutableState's value property
                // cannot be smart-cast to non-null. The local lets the item lambda use it as a
                // String.
                if (mensajeError != null) {
                    item {
                        Text(
                            text = mensajeError,
                            color = AppColors.BrandRed,
                            style = MaterialTheme.typography.labelSmall,
                            textAlign = TextAlign.Center,
                            fontWeight = FontWeight.Medium,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }

                // Botón Ingresar
                item {
                    // Reads the field values at click time. Because enabled follows isLoading, a
                    // second request cannot start until the finally block of the first has run.
                    Button(
                        onClick = { ejecutarLogin(scope, email.value, password.value, isLoading, errorMessage, prefs, onLoginSuccess, isStaging) },
                        enabled = !isLoading.value,
                        modifier = Modifier.fillMaxWidth().height(52.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = AppColors.BrandBlue)
                    ) {
                        // While loading, the spinner takes the place of the label and arrow,
                        // keeping the button at its fixed 52.dp height.
                        if (isLoading.value) {
                            CircularProgressIndicator(color = Color.White, modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
                        } else {
                            Text("Iniciar Sesión", fontWeight = FontWeight.Bold)
                            Spacer(modifier = Modifier.width(6.dp))
                            Icon(Icons.Default.ArrowForward, "Iniciar", tint = Color.White, modifier = Modifier.size(18.dp))
                        }
                    }
                }

                // GoogleLoginButtonItem returns a value that is invoked right away with this
                // item's scope as receiver. It is given the same email and errorMessage holders
                // that the form uses.
                item { GoogleLoginButtonItem(context, email, errorMessage)(this) }

                item {
                    Text(
                        text = "ⓘ Si no cuenta con credenciales activas, solicítelas al coordinador de su capilla.",
                        style = MaterialTheme.typography.labelSmall,
                        color = DarkTextSecondary,
                        textAlign = TextAlign.Center,
                        lineHeight = 16.sp
                    )
                }
            }
        }
    }
}

    // Valida los campos y ejecuta el inicio de sesión
fun ejecutarLogin(
    scope: CoroutineScope,
    emailInput: String,
    passwordInput: String,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    prefs: PreferencesManager,
    onLoginSuccess: (String) -> Unit,
    isStaging: Boolean,
) {
        // Checked before any state changes. isBlank counts whitespace-only input as empty, so "
        // " in either field sets the message and returns without touching isLoading or starting a
        // coroutine.
        if (emailInput.isBlank() || passwordInput.isBlank()) {
            errorMessage.value = "Complete todos los campos."
            return
        }

        // Set synchronously, before the launch, so the buttons disable at the next recomposition
        // even if the coroutine has not started yet. Clearing the old error here removes the error
        // row as the request begins.
        isLoading.value = true
        errorMessage.value = null

        // The function returns as soon as the coroutine is launched. The caller learns the outcome
        // only through the state holders and onLoginSuccess.
        scope.launch {
            try {
                // Forzar la URL de producción, pase lo que pase en el storage para pruebas directas
                val defaultProdUrl = BuildConfig.SERVER_URL
                // Set again before each request, so the call goes to BuildConfig.SERVER_URL even
                // if RetrofitProvider's base URL changed after the screen's startup effect ran.
                RetrofitProvider.setBaseUrl(defaultProdUrl)

                val response = RetrofitProvider.api.login(
                    LoginRequest(emailInput.trim(), passwordInput)
                )

                // Both checks must pass. A 2xx reply with a null body, or with success false or
                // null, goes to the else branch just like an HTTP error does.
                if (response.isSuccessful && response.body()?.success == true) {
                    // The !! cannot throw here, because response.body() was seen to be non-null by
                    // the check just above.
                    val body = response.body()!!
                    // When the server omits the token, a local string is stored and used instead:
                    // "token-sgp-" followed by the current epoch milliseconds.
                    val token = body.token ?: "token-sgp-${System.currentTimeMillis()}"
                    val usuario = body.usuario

                    // A missing usuario or rol gives "CATEQUISTA". This same value is saved and
                    // passed to onLoginSuccess.
                    val role = usuario?.rol ?: "CATEQUISTA"
                    // The token is set on RetrofitProvider before it is saved and before
                    // onLoginSuccess runs.
                    RetrofitProvider.setAuthToken(token)

                    val backendEmail = usuario?.email ?: emailInput
                    val backendNombre = usuario?.nombre ?: "Usuario SGP"
                    // The stage list is etapas when that list is non-empty. An empty etapas is
                    // replaced by subetapas through ifEmpty. A null etapas skips subetapas and
                    // ends as an empty list. For example, etapas=[] with subetapas=["A"] gives
                    // ["A"], and etapas=null gives [].
                    val backendEtapas = usuario?.etapas?.ifEmpty { usuario?.subetapas } ?: emptyList()
                    val backendCapillas = usuario?.capillas ?: emptyList()
                    val backendGrupos = usuario?.grupos ?: emptyList()

                    // Called with positional arguments in the order token, email, name, role,
                    // stages, chapels, groups. The demo branches pass the same values by name.
                    prefs.saveAuth(token, backendEmail, backendNombre, role, backendEtapas, backendCapillas, backendGrupos)

                    // Runs inside the coroutine before the finally block, so isLoading is still
                    // true while the callback runs.
                    onLoginSuccess(role)
                } else {
                    // Si el servidor no responde con éxito, en staging se intenta el acceso demo
                    val demoResp = if (isStaging) DummyDataProvider.authenticate(emailInput, passwordInput) else null
                    // Reached for HTTP errors and for replies without success. Staging tries the
                    // demo lookup with the untrimmed email; other builds get null and go straight
                    // to the error text.
                    if (demoResp != null) {
                        val role = demoResp.usuario?.rol ?: "CATEQUISTA"
                        RetrofitProvider.setAuthToken(demoResp.token)
                        // The demo path differs from the server path in three ways. Stages come
                        // only from subetapas. Missing lists become one-element defaults. A null
                        // token is saved as "", while setAuthToken above received the raw,
                        // possibly null, value.
                        prefs.saveAuth(
                            token = demoResp.token ?: "",
                            email = demoResp.usuario?.email ?: emailInput,
                            nombre = demoResp.usuario?.nombre ?: "Usuario Demo",
                            rol = role,
                            etapas = demoResp.usuario?.subetapas ?: listOf("Confirmación I"),
                            capillas = demoResp.usuario?.capillas ?: listOf("Centro (Sede Parroquial)"),
                            grupos = demoResp.usuario?.grupos ?: listOf("Grupo 1")
                        )
                        onLoginSuccess(role)
                    } else {
                        // Takes the body's error first, then its message, then the fixed text. For
                        // non-2xx replies Retrofit's body() is null, so in that case the fixed
                        // text is always shown.
                        val msg = response.body()?.error ?: response.body()?.message ?: "Credenciales incorrectas o cuenta no autorizada."
                        errorMessage.value = msg
                    }
                }
            } catch (e: Exception) {
                // Si hay error de conexión, intentamos ingresar en modo demo si estamos en Staging
                val demoResp = if (isStaging) DummyDataProvider.authenticate(emailInput, passwordInput) else null
                // Any exception thrown inside the try block lands here, not only network failures.
                // In staging it gets the same demo fallback as a rejected reply.
                if (demoResp != null) {
                    val role = demoResp.usuario?.rol ?: "CATEQUISTA"
                    RetrofitProvider.setAuthToken(demoResp.token)
                    prefs.saveAuth(
                        token = demoResp.token ?: "",
                        email = demoResp.usuario?.email ?: emailInput,
                        nombre = demoResp.usuario?.nombre ?: "Usuario Demo",
                        rol = role,
                        etapas = demoResp.usuario?.subetapas ?: listOf("Confirmación I"),
                        capillas = demoResp.usuario?.capillas ?: listOf("Centro (Sede Parroquial)"),
                        grupos = demoResp.usuario?.grupos ?: listOf("Grupo 1")
                    )
                    onLoginSuccess(role)
                } else {
                    // The message names the environment and adds the exception text, for example
                    // "Error de conexión con el servidor (Producción): timeout". A null exception
                    // message becomes "Intente de nuevo".
                    errorMessage.value = "Error de conexión con el servidor (${if (isStaging) "Staging" else "Producción"}): ${e.message ?: "Intente de nuevo"}"
                }
            } finally {
                // Runs on every outcome, including both success paths after onLoginSuccess
                // returns, so the buttons re-enable whether or not the screen was left.
                isLoading.value = false
            }
        }
}
