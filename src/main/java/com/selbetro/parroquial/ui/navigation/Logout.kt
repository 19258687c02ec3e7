package com.selbetro.parroquial.ui.navigation

import com.selbetro.parroquial.data.api.RetrofitProvider
import com.selbetro.parroquial.util.PreferencesManager

/** Cierra la sesión: borra la sesión guardada y el token del cliente, y vuelve al login. */
suspend fun logout(prefs: PreferencesManager, onDone: () -> Unit) {
    prefs.clearSession()
    RetrofitProvider.setAuthToken(null)
    onDone()
}
