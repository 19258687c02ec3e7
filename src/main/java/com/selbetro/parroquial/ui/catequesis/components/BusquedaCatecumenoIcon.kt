/*
 * Supplies the leading icon of the catechumen search field as a reusable composable lambda.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.selbetro.parroquial.ui.theme.GoldPrimary

internal object BusquedaCatecumenoIcon {
    /**
     * The null content description leaves this magnifier out of accessibility; its tint is the
     * theme's GoldPrimary.
     */
    val content: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = null,
            tint = GoldPrimary
        )
    }
}
