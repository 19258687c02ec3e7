package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Placeholder for the direct-removal reason field
internal val placeholderMotivoBajaDirecta: @Composable () -> Unit = {
    Text(text = "Ej: Deserción reiterada, cambio de residencia...")
}
