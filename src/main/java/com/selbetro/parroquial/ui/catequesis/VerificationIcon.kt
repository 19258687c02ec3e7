/*
 * Draws the Material analytics icon with accessibility text "Verificación". As a composable
 * function value, it plugs straight into an icon slot.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Analytics
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object VerificationIcon : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(Icons.Default.Analytics, "Verificación")
    }
}
