/*
 * Renders "Cancelar" in the secondary text color. Its invoke is a RowScope extension, so callers
 * need a row-scoped receiver, such as a button's content lambda.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.selbetro.parroquial.ui.theme.textSecondary

internal object CancelButtonLabelSecond {
    @Composable
    operator fun RowScope.invoke() {
        Text("Cancelar", color = textSecondary)
    }
}
