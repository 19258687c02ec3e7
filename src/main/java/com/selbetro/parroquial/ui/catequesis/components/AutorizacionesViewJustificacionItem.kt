/*
 * Renders one justification request as a bordered card in a lazy list row, taking the request from
 * the supplied list by position. It reads the theme flag from a composition local to choose the
 * border colour. The request, photo-modal state, coroutine scope, user email, context and the
 * shared loading and request-list states go unchanged to AutorizacionesViewJustificacionContent,
 * which draws the card's body, so the caller and that composable work on the same state objects.
 */
package com.selbetro.parroquial.ui.catequesis.components

import android.content.Context

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp

import com.selbetro.parroquial.data.model.SolicitudJustificacionDto
import com.selbetro.parroquial.data.model.SolicitudReaperturaDto
import com.selbetro.parroquial.ui.theme.darkSurface
import com.selbetro.parroquial.ui.theme.LocalIsDarkTheme

import kotlinx.coroutines.CoroutineScope

/**
 * Draws one justification card per row. The index must be valid for the same list the lazy list
 * was sized from, or list[index] throws.
 */
@Composable
fun LazyItemScope.AutorizacionesViewJustificacionItem(
    list: List<SolicitudJustificacionDto>,
    index: Int,
    fotoEvidenciaModalUrl: MutableState<String?>,
    scope: CoroutineScope,
    userEmail: String,
    context: Context,
    isLoading: MutableState<Boolean>,
    solicitudesJustificacion: MutableState<List<SolicitudJustificacionDto>>,
    solicitudesReapertura: MutableState<List<SolicitudReaperturaDto>>,
) {
    val sol = list[index]
    // Reading the composition local here makes this card recompose whenever the provided theme
    // flag changes.
    val isDarkTheme = LocalIsDarkTheme.current
    // The border keeps Material 3's default outlined-card stroke and replaces only its brush with
    // one of two fixed colours, chosen by isDarkTheme, while the container stays darkSurface in
    // both themes.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = darkSurface),
        border = CardDefaults.outlinedCardBorder(false)
            .copy(brush = SolidColor(if (isDarkTheme) Color(0x33FFFFFF) else Color(0xFFE2E8F0)))
    ) {
        AutorizacionesViewJustificacionContent(
            sol,
            fotoEvidenciaModalUrl,
            scope,
            userEmail,
            context,
            isLoading,
            solicitudesJustificacion,
            solicitudesReapertura
        )
    }
}
