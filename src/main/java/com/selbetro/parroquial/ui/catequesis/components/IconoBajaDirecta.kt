/*
 * Stored composable lambda that draws a fixed-size, fixed-tint Material icon, ready for an icon
 * slot.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal val iconoBajaDirecta: @Composable () -> Unit = {
    val imageVector = Icons.Default.PersonOff
    val color = Color(4293870660)
    Icon(imageVector, null, Modifier.size(32.dp), color)
}
