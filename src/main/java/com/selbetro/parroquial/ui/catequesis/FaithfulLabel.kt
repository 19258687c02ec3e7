/*
 * Shows "Fieles" as 10 sp text, through a composable function object that fits label slots.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal object FaithfulLabel : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text("Fieles", fontSize = 10.sp)
    }
}
