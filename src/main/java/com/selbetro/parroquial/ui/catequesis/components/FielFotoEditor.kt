/*
 * Draws a 110dp round avatar with a gold border on darkCard and loads the photo asynchronously,
 * falling back to FotoPlaceholder, which FielesListItem also uses. A GetContent picker, registered
 * during composition, passes picked images to the caller. The outer Box stacks the camera button
 * over the circle's lower-right corner.
 */
package com.selbetro.parroquial.ui.catequesis.components

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Man
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.Woman
import androidx.compose.material3.Icon
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import com.selbetro.parroquial.ui.theme.darkCard
import com.selbetro.parroquial.ui.theme.goldPrimary

/**
 * Foto circular del fiel. Sin foto (o si no carga) se muestra un icono según el sexo.
 * Tocar una foto existente llama a onZoomClicked; fuera de solo_lectura, el botón de cámara
 * elige una imagen de la galería y la entrega a onFotoSeleccionada.
 */
@Composable
fun FielFotoEditor(
    fotoUrl: String?,
    nombreCompleto: String,
    solo_lectura: Boolean,
    onFotoSeleccionada: (Uri) -> Unit,
    onZoomClicked: () -> Unit,
    sexo: String
) {
    // The launcher is created and remembered even when the screen is read-only, so it exists
    // whenever the button can call it. A cancelled pick yields null and is dropped, so
    // onFotoSeleccionada only receives a Uri.
    val selector = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) onFotoSeleccionada(uri)
    }
    Box(contentAlignment = Alignment.BottomEnd) {
        // clip comes before background so the fill is round. clickable is enabled only for a
        // non-blank fotoUrl, so an empty avatar ignores taps.
        Box(
            modifier = Modifier
                .size(110.dp)
                .clip(CircleShape)
                .background(darkCard)
                .border(2.dp, goldPrimary, CircleShape)
                .clickable(enabled = !fotoUrl.isNullOrBlank(), onClick = onZoomClicked),
            contentAlignment = Alignment.Center
        ) {
            if (fotoUrl.isNullOrBlank()) {
                FotoPlaceholder(sexo, 64.dp)
            } else {
                // When loading fails, the error slot shows the same icon as an empty avatar. The
                // circle stays clickable, because enablement depends only on the URL.
                SubcomposeAsyncImage(
                    model = fotoUrl,
                    contentDescription = "Foto de $nombreCompleto",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.size(110.dp),
                    error = { FotoPlaceholder(sexo, 64.dp) }
                )
            }
        }
        // In read-only mode the camera button is removed, not disabled.
        if (!solo_lectura) {
            SmallFloatingActionButton(onClick = { selector.launch("image/*") }, containerColor = goldPrimary) {
                Icon(Icons.Filled.PhotoCamera, contentDescription = "Cambiar foto", tint = Color.White)
            }
        }
    }
}

/** Icono de reemplazo según el sexo: mujer, varón o persona genérica (p. ej. "N/D"). */
@Composable
fun FotoPlaceholder(sexo: String, tamano: Dp) {
    // The value is trimmed and upper-cased before matching, so " femenino " becomes FEMENINO and
    // gets Woman. VARÓN and VARON both map to Man. Any unlisted value gets Person.
    val icono: ImageVector = when (sexo.trim().uppercase()) {
        "F", "FEMENINO", "MUJER" -> Icons.Filled.Woman
        "M", "MASCULINO", "HOMBRE", "VARÓN", "VARON" -> Icons.Filled.Man
        else -> Icons.Filled.Person
    }
    // The description uses the raw sexo, so " f " reads as "Sin foto ( f )" rather than the
    // normalized value.
    Icon(icono, contentDescription = "Sin foto ($sexo)", tint = goldPrimary, modifier = Modifier.size(tamano))
}
