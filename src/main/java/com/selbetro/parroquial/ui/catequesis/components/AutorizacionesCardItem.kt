/*
 * Draws one lazy-list entry as a full-width card with 14.dp rounded corners and darkSurface as its
 * container color. The card's body is produced by AutorizacionesCardContent from the coroutine
 * scope and the four state holders, so that function decides what the card shows and does.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selbetro.parroquial.data.model.SolicitudJustificacionDto
import com.selbetro.parroquial.data.model.SolicitudReaperturaDto
import com.selbetro.parroquial.ui.theme.darkSurface
import kotlinx.coroutines.CoroutineScope

/**
 * Lazy-list item content. It takes the MutableState holders rather than their values, so each
 * composition reads the current state.
 */
@Composable
fun LazyItemScope.AutorizacionesCardItem(
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    solicitudesJustificacion: MutableState<List<SolicitudJustificacionDto>>,
    solicitudesReapertura: MutableState<List<SolicitudReaperturaDto>>,
    activeSubTab: MutableState<Int>
) {
        // content gets the value returned by calling AutorizacionesCardContent, not an inline
        // lambda, so that call must return a block of the type Card expects for its content;
        // activeSubTab is passed through unread here.
        Card(
            modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), colors = CardDefaults.cardColors(
                containerColor = darkSurface
            ), content = AutorizacionesCardContent(
                scope, isLoading, solicitudesJustificacion, solicitudesReapertura, activeSubTab
            )
        )
}
