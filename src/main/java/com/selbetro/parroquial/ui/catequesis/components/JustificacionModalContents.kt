/*
 * Gathers the labels, button contents and icons of the justification request modal, each a
 * composable lambda for a Material slot; the text-only pieces take their color from the enclosing
 * component.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selbetro.parroquial.ui.theme.textSecondary

internal object JustificacionModalContents {
    /**
     * Label of the field where the reason is written; the pencil sign is part of the text itself.
     */
    internal val motivoLabel: @Composable () -> Unit = {
        Text("✎ Redactar Motivo")
    }

    internal val cancelarLabel: @Composable () -> Unit = {
        Text("Cancelar")
    }

    /**
     * Bold label of the send button; it takes its color from the button.
     */
    internal val enviarSolicitudButtonContent: @Composable RowScope.() -> Unit = {
        Text("Enviar Solicitud", fontWeight = FontWeight.Bold)
    }

    /**
     * The gap here is 4dp, narrower than the 6dp of the withdrawal buttons; the untinted icon
     * follows the same content color as the 11sp label.
     */
    internal val galeriaButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.PhotoLibrary,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(Modifier.width(4.dp))
        Text("Galería", fontSize = 11.sp)
    }

    /**
     * Built exactly like galeriaButtonContent, so the two buttons look alike; only the icon and
     * the text differ.
     */
    internal val pdfButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.PictureAsPdf,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(Modifier.width(4.dp))
        Text("PDF", fontSize = 11.sp)
    }

    /**
     * Unlike the decorative button icons, it has a content description, "Quitar foto", and a fixed
     * white tint that ignores the content color.
     */
    internal val quitarFotoIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Quitar foto",
            modifier = Modifier.size(16.dp),
            tint = Color.White
        )
    }

    /**
     * This matches quitarFotoIcon but uses a generic label and the theme's secondary tint instead of
     * white.
     */
    internal val quitarPdfIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Quitar",
            modifier = Modifier.size(16.dp),
            tint = textSecondary
        )
    }
}
