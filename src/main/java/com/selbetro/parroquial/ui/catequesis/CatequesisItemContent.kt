/*
 * Renders one row of the catechesis lazy list as a rounded card and hands that row's catechumen to
 * CatequesisCardContent, which builds the card body. The function only picks the item and styles
 * the frame. Every MutableState it receives goes through to the card content unchanged, so all
 * reads and writes of shared screen state happen there.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.selbetro.parroquial.data.model.CatecumenoDto
import com.selbetro.parroquial.ui.theme.LocalIsDarkTheme
import com.selbetro.parroquial.ui.theme.DarkSurface
import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineScope

@Composable
fun LazyItemScope.CatequesisItemContent(
    index: Int,
    items: List<CatecumenoDto>,
    dateFormat: SimpleDateFormat,
    esFechaFutura: Boolean,
    etapaSeleccionada: MutableState<String>,
    fechaActual: MutableState<String>,
    diasClaseConfigurados: MutableState<Map<String, List<Int>>>,
    forzarHabilitacionExtraordinaria: MutableState<Boolean>,
    esSesionExtraordinaria: MutableState<Boolean>,
    sesionCerrada: MutableState<Boolean>,
    context: Context,
    esCoordinadorOAdmin: Boolean,
    scope: CoroutineScope,
    catecumenos: MutableState<List<CatecumenoDto>>,
    rolUsuario: String,
    guardandoEstado: MutableState<Boolean>,
    statusSincronizacion: MutableState<String>,
    userEmail: State<String>,
    alumnoParaJustificar: MutableState<CatecumenoDto?>
) {
    // Throws IndexOutOfBoundsException if index falls outside items, so the caller must pair index
    // with this same list.
    val dto = items[index]
    Card(
        colors = CardDefaults.cardColors(
            containerColor = DarkSurface,
        ),
        shape = RoundedCornerShape(14.dp),
        border = CardDefaults.outlinedCardBorder(enabled = false).copy(
            brush = SolidColor(
                if (LocalIsDarkTheme.current) Color(0x22FFFFFF) else Color(0xFFE2E8F0)
            )
        ),
        modifier = Modifier.fillMaxWidth()
    ) {
        // The value CatequesisCardContent returns is invoked right away inside the Card, so the
        // body is emitted within this card's content.
        CatequesisCardContent(
            dto, dateFormat, esFechaFutura, etapaSeleccionada, fechaActual, diasClaseConfigurados,
            forzarHabilitacionExtraordinaria, esSesionExtraordinaria, sesionCerrada, context,
            esCoordinadorOAdmin, scope, catecumenos, rolUsuario, guardandoEstado,
            statusSincronizacion, userEmail, alumnoParaJustificar
        ).run { invoke() }
    }
}
