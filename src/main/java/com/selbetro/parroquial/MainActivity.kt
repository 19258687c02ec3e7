/*
 * Handles sign-in results that return to the activity as deep links, either at launch or through
 * onNewIntent, and builds the Compose UI with a theme that follows a stored preference.
 * handleOAuthIntent accepts a link only if its scheme is one of two values, its host is "auth",
 * and its state parameter matches the pending value in the "oauth" shared preferences. That
 * pending value is then removed. The token and user details from the link go to RetrofitProvider
 * and PreferencesManager inside lifecycleScope. preferencesManager is assigned at the start of
 * onCreate, before handleOAuthIntent and setContent, which both read it.
 */
package com.selbetro.parroquial

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.selbetro.parroquial.data.api.RetrofitProvider
import com.selbetro.parroquial.ui.navigation.AppNavigation
import com.selbetro.parroquial.ui.theme.SgpParroquialTheme
import com.selbetro.parroquial.util.PreferencesManager
import kotlinx.coroutines.launch
import org.json.JSONObject

class MainActivity : FragmentActivity() {
    
    private lateinit var preferencesManager: PreferencesManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        preferencesManager = PreferencesManager(applicationContext)
        
        // A recreated activity (rotation, process restore) still holds the link it was started with;
        // that link was handled when it first arrived.
        if (savedInstanceState == null) handleOAuthIntent(intent)

        enableEdgeToEdge()
        setContent {
            // Until the flow emits, "SYSTEM" is used, so the first frame follows the system
            // setting. Any stored value other than "DARK" or "LIGHT" also falls back to the system
            // setting.
            val themePreference by preferencesManager.themeModeFlow.collectAsState(initial = "SYSTEM")
            val useDarkTheme = when (themePreference) {
                "DARK" -> true
                "LIGHT" -> false
                else -> isSystemInDarkTheme()
            }
            
            SgpParroquialTheme(darkTheme = useDarkTheme) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    AppNavigation(prefs = preferencesManager)
                }
            }
        }
    }

    /**
     * When an existing instance is reused, a new link arrives here instead of onCreate. setIntent
     * makes the activity's intent the latest link rather than the one it was first started with.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleOAuthIntent(intent)
    }

    private fun handleOAuthIntent(intent: Intent?) {
        val data: Uri? = intent?.data
        if (data != null) {
            val scheme = data.scheme
            val host = data.host
            // Handle both app schemes
            if ((scheme == "com.selbetro.mobile" || scheme == "com.selbetro.parroquial") && host == "auth") {
                val token = data.getQueryParameter("token")
                val userString = data.getQueryParameter("user")
                val errorMsg = data.getQueryParameter("error")

                // An error parameter takes priority over any token. The message is shown, nothing
                // is saved, and the pending state is left in place.
                if (!errorMsg.isNullOrBlank()) {
                    Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show()
                    return
                }

                // Only the sign-in that this app started is taken: the link must carry the state that
                // GoogleLoginButtonItem stored, and that state is used once.
                val oauthPrefs = getSharedPreferences(OAUTH_PREFS, MODE_PRIVATE)
                val statePendiente = oauthPrefs.getString(OAUTH_STATE, null)
                // A link with no token, with no pending state, or with a different state is
                // ignored without any message. For example, pending "abc" with link state "abc" is
                // accepted.
                if (!token.isNullOrBlank() && statePendiente != null && data.getQueryParameter("state") == statePendiente) {
                    // Removing the state right away means a second delivery of the same link fails
                    // the check at the line above.
                    oauthPrefs.edit().remove(OAUTH_STATE).apply()
                    // These defaults are saved when the user parameter is missing or blank, or
                    // when a field is absent from it.
                    var email = "usuario@parroquia.example"
                    var nombre = "Usuario Parroquial"
                    var rol = "CATEQUISTA"
                    var subetapas = ArrayList<String>()
                    var capillas = ArrayList<String>()
                    var grupos = ArrayList<String>()

                    if (!userString.isNullOrBlank()) {
                        // Fields are assigned one by one, so an exception partway through keeps
                        // the values read before it. The saved user can then mix parsed values
                        // with defaults.
                        try {
                            val json = JSONObject(userString)
                            email = json.optString("email", email)
                            nombre = json.optString("nombre", nombre)
                            rol = json.optString("rol", rol)
                            
                            val arrSub = json.optJSONArray("subetapas")
                            if (arrSub != null) {
                                for (i in 0 until arrSub.length()) subetapas.add(arrSub.getString(i))
                            }
                            val arrCap = json.optJSONArray("capillas")
                            if (arrCap != null) {
                                for (i in 0 until arrCap.length()) capillas.add(arrCap.getString(i))
                            }
                            val arrGrp = json.optJSONArray("grupos")
                            if (arrGrp != null) {
                                for (i in 0 until arrGrp.length()) grupos.add(arrGrp.getString(i))
                            }
                        } catch (e: Exception) {
                            // Leave defaults if parsing fails
                        }
                    }

                    // The token is given to RetrofitProvider before it is persisted. The toast
                    // appears only after saveAuth returns, and the whole block is cancelled if the
                    // activity is destroyed first.
                    lifecycleScope.launch {
                        RetrofitProvider.setAuthToken(token)
                        preferencesManager.saveAuth(
                            token = token,
                            email = email,
                            nombre = nombre,
                            rol = rol,
                            etapas = subetapas,
                            capillas = capillas,
                            grupos = grupos
                        )
                        Toast.makeText(this@MainActivity, "Sesión iniciada con Google: $nombre", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    companion object {
        /** Where GoogleLoginButtonItem keeps the state of the sign-in it started. */
        const val OAUTH_PREFS = "oauth"
        /**
         * Key inside OAUTH_PREFS for the pending state. handleOAuthIntent reads it and clears it
         * once a matching link arrives.
         */
        const val OAUTH_STATE = "state"
    }
}
