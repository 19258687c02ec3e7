package com.selbetro.parroquial.ui.login

import com.selbetro.parroquial.util.PreferencesManager

/** Persiste el modo de tema invertido al actual. */
suspend fun saveThemeMode(isDarkThemeActive: Boolean, prefs: PreferencesManager) {
    // Stores the opposite of the active theme, so dark active saves LIGHT.
    prefs.saveThemeMode(if (isDarkThemeActive) "LIGHT" else "DARK")
}
