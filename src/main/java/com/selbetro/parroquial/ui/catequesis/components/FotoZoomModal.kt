/*
 * Shows a photo enlarged in a full-screen dialog over a nearly opaque black backdrop, with a close
 * button above it and the person's name below. The caller owns visibility: the close button and
 * the dialog's own dismiss request both do nothing but call onDismiss.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.SubcomposeAsyncImage

/**
 * Vista a pantalla completa de una foto (fiel o comprobante), con el nombre debajo.
 * Un URL nulo o en blanco muestra "Sin foto registrada".
 */
@Composable
fun FotoZoomModal(fotoUrl: String?, nombreCompleto: String, onDismiss: () -> Unit) {
    // Turning off the platform default width lets the content span the whole screen instead of the
    // usual narrower dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.92f))
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            // Children are stacked top to bottom with 12dp gaps: the close row, the weighted photo
            // area, then the name.
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    IconButton(onClick = onDismiss) {
                        Icon(Icons.Filled.Close, contentDescription = "Cerrar foto", tint = Color.White, modifier = Modifier.size(28.dp))
                    }
                }
                // weight(1f) gives the photo area all the height left after the close row and the
                // name are measured, so a long name shrinks the photo area instead of being pushed
                // off screen.
                Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                    // A whitespace-only url also counts as blank, so no load is attempted for it.
                    if (fotoUrl.isNullOrBlank()) {
                        Text("Sin foto registrada", color = Color.White, fontSize = 15.sp)
                    } else {
                        // Fit scales the photo so all of it shows inside the area without
                        // cropping. On a failed load, the error slot replaces it with a white
                        // message.
                        SubcomposeAsyncImage(
                            model = fotoUrl,
                            contentDescription = "Foto de $nombreCompleto",
                            contentScale = ContentScale.Fit,
                            modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(12.dp)),
                            error = { Text("No se pudo cargar la foto", color = Color.White, fontSize = 15.sp) }
                        )
                    }
                }
                // The name shows in both branches, so it stays visible when there is no photo or
                // the load fails.
                Text(
                    text = nombreCompleto,
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
