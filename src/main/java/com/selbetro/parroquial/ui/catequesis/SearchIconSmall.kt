/*
 * Draws an 18 dp search icon tinted with goldPrimary. It is exposed as a composable function
 * object that can be passed into a leading-icon slot.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selbetro.parroquial.ui.theme.goldPrimary

internal object SearchIconSmall : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            Icons.Default.Search,
            null,
            modifier = Modifier.size(18.dp),
            tint = goldPrimary
        )
    }
}
