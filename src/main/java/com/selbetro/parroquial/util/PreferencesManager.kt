package com.selbetro.parroquial.util

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import androidx.datastore.preferences.preferencesDataStore

val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "sgp_preferences")

/**
 * Preferences Manager — Jetpack DataStore Preferences.
 *
 * Persiste:
 * - URL del servidor
 * - Bearer token JWT
 * - Nombre, rol y permisos del usuario
 * - Parroquia y capilla activas
 * - Modo de tema
 */
class PreferencesManager(private val context: Context) {

    companion object {
        /** URL de producción */
        const val PRODUCTION_URL = "https://parish-server.example"

        /** URL de staging */
        const val STAGING_URL = "https://parish-server.example"

        /**
         * These key strings are the names stored on disk. Renaming one orphans the values already
         * saved under it.
         */
        val KEY_SERVER_URL = stringPreferencesKey("sgp_server_url")
        val KEY_TOKEN = stringPreferencesKey("sgp_jwt_token")
        val KEY_USER_EMAIL = stringPreferencesKey("sgp_user_email")
        val KEY_USER_NOMBRE = stringPreferencesKey("sgp_user_nombre")
        val KEY_USER_ROL = stringPreferencesKey("sgp_user_rol")
        val KEY_USER_ETAPAS = stringPreferencesKey("sgp_user_etapas")
        val KEY_USER_CAPILLAS = stringPreferencesKey("sgp_user_capillas")
        val KEY_USER_GRUPOS = stringPreferencesKey("sgp_user_grupos")
        val KEY_PARROQUIA_ID = stringPreferencesKey("sgp_parroquia_activa")
        val KEY_CAPILLA_ID = stringPreferencesKey("sgp_capilla_activa")
        val KEY_THEME_MODE = stringPreferencesKey("sgp_theme_mode")
    }

    // ═══════════════════════════ Flows reactivos ═══════════════════════════════

    /** Flow reactivo del server URL */
    val serverUrlFlow: Flow<String> = context.dataStore.data.map { prefs ->
        prefs[KEY_SERVER_URL] ?: "${PRODUCTION_URL}/"
    }

    /** Flow reactivo del token JWT */
    val tokenFlow: Flow<String?> = context.dataStore.data.map { prefs ->
        prefs[KEY_TOKEN]
    }

    /** Flow reactivo del rol */
    val userRolFlow: Flow<String?> = context.dataStore.data.map { prefs ->
        prefs[KEY_USER_ROL]
    }

    /** Flow reactivo del nombre */
    val userNombreFlow: Flow<String?> = context.dataStore.data.map { prefs ->
        prefs[KEY_USER_NOMBRE]
    }

    /** Flow reactivo del email */
    val userEmailFlow: Flow<String?> = context.dataStore.data.map { prefs ->
        prefs[KEY_USER_EMAIL]
    }

    /** Flow reactivo de etapas asignadas */
    val userEtapasFlow: Flow<List<String>> = context.dataStore.data.map { prefs ->
        prefs[KEY_USER_ETAPAS]?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()
    }

    /** Flow reactivo de capillas asignadas */
    val userCapillasFlow: Flow<List<String>> = context.dataStore.data.map { prefs ->
        prefs[KEY_USER_CAPILLAS]?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()
    }

    /** Flow reactivo de grupos asignados */
    val userGruposFlow: Flow<List<String>> = context.dataStore.data.map { prefs ->
        prefs[KEY_USER_GRUPOS]?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()
    }

    /**
     * There is no default. This emits null until saveUbicacion has run.
     */
    val parroquiaIdFlow: Flow<String?> = context.dataStore.data.map { prefs ->
        prefs[KEY_PARROQUIA_ID]
    }

    val capillaIdFlow: Flow<String?> = context.dataStore.data.map { prefs ->
        prefs[KEY_CAPILLA_ID]
    }

    // ═══════════════════════════ Escritura de datos ══════════════════════════

    /** Guarda la URL del servidor */
    suspend fun saveServerUrl(url: String) {
        // The URL is stored exactly as given. Only the fallback in serverUrlFlow gets a trailing
        // slash appended.
        context.dataStore.edit { prefs ->
            prefs[KEY_SERVER_URL] = url
        }
    }

    /** Guarda la sesión completa (token + usuario) */
    suspend fun saveAuth(
        token: String,
        email: String,
        nombre: String,
        rol: String,
        etapas: List<String> = emptyList(),
        capillas: List<String> = emptyList(),
        grupos: List<String> = emptyList()
    ) {
        // Token and user fields are written in one edit, so readers never see a new token
        // alongside the previous user's role or lists.
        context.dataStore.edit { prefs ->
            prefs[KEY_TOKEN] = token
            prefs[KEY_USER_EMAIL] = email
            prefs[KEY_USER_NOMBRE] = nombre
            prefs[KEY_USER_ROL] = rol
            // An empty list removes the key rather than storing an empty string, so the matching
            // flow yields an empty list. Items are joined with commas and split back on commas, so
            // an item containing a comma comes back as several, and surrounding spaces are
            // trimmed: ["a", " b"] reads back as ["a", "b"].
            if (etapas.isNotEmpty()) prefs[KEY_USER_ETAPAS] = etapas.joinToString(",") else prefs.remove(KEY_USER_ETAPAS)
            if (capillas.isNotEmpty()) prefs[KEY_USER_CAPILLAS] = capillas.joinToString(",") else prefs.remove(KEY_USER_CAPILLAS)
            if (grupos.isNotEmpty()) prefs[KEY_USER_GRUPOS] = grupos.joinToString(",") else prefs.remove(KEY_USER_GRUPOS)
        }
    }

    /** Guarda parroquia y capilla activas */
    suspend fun saveUbicacion(parroquiaId: String, capillaId: String) {
        // Both ids are written in one edit, so a reader never sees a parroquia paired with the
        // previous capilla.
        context.dataStore.edit { prefs ->
            prefs[KEY_PARROQUIA_ID] = parroquiaId
            prefs[KEY_CAPILLA_ID] = capillaId
        }
    }

    /** Flow reactivo del modo de tema (SYSTEM por defecto) */
    val themeModeFlow: Flow<String> = context.dataStore.data.map { prefs ->
        prefs[KEY_THEME_MODE] ?: "SYSTEM"
    }

    /** Guarda el modo de tema */
    suspend fun saveThemeMode(mode: String) {
        // Any string is accepted and read back unchanged. "SYSTEM" applies only when the key is
        // absent.
        context.dataStore.edit { prefs ->
            prefs[KEY_THEME_MODE] = mode
        }
    }

    /** Guarda el modo de tema elegido con el botón claro/oscuro */
    suspend fun setDarkTheme(dark: Boolean) = saveThemeMode(if (dark) "DARK" else "LIGHT")

    /** Limpia la sesión (token y datos de usuario), pero conserva URL */
    suspend fun clearSession() {
        // Only session keys are removed. Server URL, active parroquia and capilla, and theme mode
        // survive logout.
        context.dataStore.edit { prefs ->
            prefs.remove(KEY_TOKEN)
            prefs.remove(KEY_USER_EMAIL)
            prefs.remove(KEY_USER_NOMBRE)
            prefs.remove(KEY_USER_ROL)
            prefs.remove(KEY_USER_ETAPAS)
            prefs.remove(KEY_USER_CAPILLAS)
            prefs.remove(KEY_USER_GRUPOS)
        }
    }
}
