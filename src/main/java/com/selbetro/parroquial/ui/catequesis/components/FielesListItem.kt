/*
 * Renders the entry at index in filtrados as a card with three separate tap targets, each built by
 * an action factory given the fiel: the whole card, the 52dp photo circle and the WhatsApp button.
 * The photo uses the same blank check and FotoPlaceholder as FielFotoEditor, at smaller sizes.
 * context goes only to the WhatsApp action.
 */
package com.selbetro.parroquial.ui.catequesis.components

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Whatsapp
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import com.selbetro.parroquial.data.model.CatecumenoDto
import com.selbetro.parroquial.ui.theme.darkCard
import com.selbetro.parroquial.ui.theme.darkSurface
import com.selbetro.parroquial.ui.theme.textPrimary
import com.selbetro.parroquial.ui.theme.textSecondary

/**
 * Fila del directorio de fieles: foto (amplía, o abre la ficha si no hay foto), nombre, cédula,
 * etapa y grupo, y el acceso a WhatsApp. Tocar la fila abre la ficha del fiel.
 */
@Composable
fun FielesListItem(
    filtrados: List<CatecumenoDto>,
    index: Int,
    onSelectFiel: (CatecumenoDto) -> Unit,
    onZoomFoto: (String, String) -> Unit,
    context: Context
) {
    // index must lie within filtrados, or List.get throws IndexOutOfBoundsException, so the caller
    // must pass the same list it iterates.
    val fiel = filtrados[index]
    // FielesListSelectAction runs during composition and its result becomes the click handler, so
    // it is called again on each recomposition.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = FielesListSelectAction(onSelectFiel, fiel)),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = darkSurface)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // This inner clickable takes taps on the photo, so they reach FielesListPhotoAction
            // rather than the card's handler. Unlike FielFotoEditor, it is enabled even when there
            // is no photo.
            Box(
                modifier = Modifier
                    .size(52.dp)
                    .clip(CircleShape)
                    .background(darkCard)
                    .clickable(onClick = FielesListPhotoAction(fiel, onZoomFoto, onSelectFiel)),
                contentAlignment = Alignment.Center
            ) {
                if (fiel.fotoUrl.isNullOrBlank()) {
                    FotoPlaceholder(fiel.sexo, 32.dp)
                } else {
                    // A failed load falls back to the same sex-based icon as a missing URL.
                    SubcomposeAsyncImage(
                        model = fiel.fotoUrl,
                        contentDescription = "Foto de ${fiel.nombreCompleto}",
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.size(52.dp),
                        error = { FotoPlaceholder(fiel.sexo, 32.dp) }
                    )
                }
            }
            // weight(1f) takes the leftover width, which keeps the WhatsApp button at the end of
            // the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = fiel.nombreCompleto, color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                Text(text = "CI: ${fiel.cedula}", color = textSecondary, fontSize = 12.sp)
                Text(text = "${fiel.etapa} - ${fiel.grupo}", color = textSecondary, fontSize = 12.sp)
            }
            // The Context is used only here, by the WhatsApp action factory.
            IconButton(onClick = FielesListWhatsAppAction(fiel, context)) {
                // The fixed 0xFF25D366 tint ignores the theme. Putting the name in the description
                // lets screen readers tell each row's button apart.
                Icon(Icons.Filled.Whatsapp, contentDescription = "WhatsApp de ${fiel.nombreCompleto}", tint = Color(0xFF25D366))
            }
        }
    }
}
