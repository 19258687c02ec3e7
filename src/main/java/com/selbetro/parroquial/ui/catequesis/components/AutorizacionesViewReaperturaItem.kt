/*
 * Renders one reopening request as a card in a lazy list row, taking the request from the supplied
 * list by position. Unlike the justification card, it takes no photo-modal state, has a smaller
 * corner radius and a border that does not depend on the theme. The request, coroutine scope, user
 * email, context and the shared loading and request-list states go unchanged to
 * AutorizacionesViewReaperturaContent, which draws the card's body, so the caller sees any change
 * that composable makes to those states.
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
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp

import com.selbetro.parroquial.data.model.SolicitudJustificacionDto
import com.selbetro.parroquial.data.model.SolicitudReaperturaDto
import com.selbetro.parroquial.ui.theme.darkSurface
import com.selbetro.parroquial.ui.theme.skySecondary

import kotlinx.coroutines.CoroutineScope

/**
 * Draws one reopening card per row. The index must be valid for list, and the border does not
 * depend on the theme.
 */
@Composable
fun LazyItemScope.AutorizacionesViewReaperturaItem(
    list: List<SolicitudReaperturaDto>,
    index: Int,
    scope: CoroutineScope,
    userEmail: String,
    context: Context,
    isLoading: MutableState<Boolean>,
    solicitudesJustificacion: MutableState<List<SolicitudJustificacionDto>>,
    solicitudesReapertura: MutableState<List<SolicitudReaperturaDto>>,
) {
    val sol = list[index]
    // The border keeps Material 3's default outlined-card stroke and replaces only its brush with
    // skySecondary at half opacity.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = darkSurface),
        border = CardDefaults.outlinedCardBorder(false)
            .copy(brush = SolidColor(skySecondary.copy(alpha = 0.5f)))
    ) {
        AutorizacionesViewReaperturaContent(
            sol,
            scope,
            userEmail,
            context,
            isLoading,
            solicitudesJustificacion,
            solicitudesReapertura
        )
    }
}
