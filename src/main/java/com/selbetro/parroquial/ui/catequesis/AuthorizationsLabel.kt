/*
 * Shows "Autorizaciones" as 10 sp text, as a composable function object usable wherever a label
 * slot takes one.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal object AuthorizationsLabel : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text("Autorizaciones", fontSize = 10.sp)
    }
}
