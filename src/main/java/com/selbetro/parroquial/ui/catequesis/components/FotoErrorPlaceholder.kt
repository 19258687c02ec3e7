/*
 * Supplies the error slot of a Coil SubcomposeAsyncImage: when a photo fails to load, a 20sp
 * person emoji stands in for it.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

internal object FotoErrorPlaceholder {
    // Placeholder shown when the photo fails to load
    val content: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = {
        Text(
            text = "👤",
            fontSize = 20.sp
        )
    }
}
