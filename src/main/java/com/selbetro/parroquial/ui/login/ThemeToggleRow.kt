/*
 * Lays out the login header row: an empty spacer, the gold church logo and a theme button. The
 * theme in effect is read from LocalIsDarkTheme. The button passes that flag to saveThemeMode,
 * which stores the opposite mode through PreferencesManager. ThemeToggleIcon uses the same flag to
 * pick its icon.
 */
package com.selbetro.parroquial.ui.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Church
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.selbetro.parroquial.ui.theme.goldPrimary
import com.selbetro.parroquial.ui.theme.LocalIsDarkTheme
import com.selbetro.parroquial.util.PreferencesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Fila con el logo central y el botón para cambiar el tema. */
@Composable
fun LazyItemScope.ThemeToggleRow(prefs: PreferencesManager, scope: CoroutineScope) {
    val prefsTheme by prefs.themeModeFlow.collectAsState("SYSTEM")
    // The theme actually applied, not the stored preference string, decides which mode the toggle
    // writes.
    val isDarkThemeActive = LocalIsDarkTheme.current

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Fills the left slot, so SpaceBetween places the logo between it and the button on the
        // right.
        Spacer(Modifier.size(44.dp))
        Box(
            modifier = Modifier.size(56.dp).background(goldPrimary, RoundedCornerShape(14.dp)),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                Icons.Default.Church, "Iglesia",
                modifier = Modifier.size(32.dp), tint = Color(0xFF0F172A)
            )
        }
        // saveThemeMode is a suspend function, so the click launches it in the caller's scope.
        // With dark active it stores LIGHT, otherwise DARK.
        IconButton(onClick = {
            scope.launch { saveThemeMode(isDarkThemeActive, prefs) }
        }) { ThemeToggleIcon(isDarkThemeActive) }
    }
}
