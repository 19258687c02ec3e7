/*
 * Draws the Material security icon with accessibility text "Autorizaciones". As a composable
 * function value, it can be passed directly wherever an icon slot is expected.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object AuthorizationsIcon : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(Icons.Default.Security, "Autorizaciones")
    }
}
