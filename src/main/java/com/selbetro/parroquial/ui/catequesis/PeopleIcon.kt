/*
 * Draws the Material people icon with accessibility text "Fieles". The object is a composable
 * function value usable directly as an icon slot.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.People
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object PeopleIcon : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(Icons.Default.People, "Fieles")
    }
}
