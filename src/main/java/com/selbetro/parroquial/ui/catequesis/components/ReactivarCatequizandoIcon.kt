package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selbetro.parroquial.ui.theme.GreenSuccess

/**
 * Created once and reused by every caller, since the lambda captures no state.
 */
internal object ReactivarCatequizandoIcon {
    /**
     * A null description makes screen readers skip this 32dp icon. Its opaque tint matches the
     * text in ReactivarCatequizandoTitle.
     */
    val content: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Restore,
            contentDescription = null,
            tint = GreenSuccess,
            modifier = Modifier.size(32.dp)
        )
    }
}
