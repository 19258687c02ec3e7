package com.selbetro.parroquial.ui.catequesis.components

import android.content.Context

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp

import com.selbetro.parroquial.data.model.SolicitudJustificacionDto
import com.selbetro.parroquial.data.model.SolicitudReaperturaDto
import com.selbetro.parroquial.ui.theme.darkSurface
import com.selbetro.parroquial.ui.theme.localIsDarkTheme

import kotlinx.coroutines.CoroutineScope

/**
 * Draws one justification card per row. The index must be valid for the same list the lazy list
 * was sized from, or items[index] throws.
 */
@OptIn(InternalComposeApi::class)
internal class AutorizacionesViewJustificacionItem(
    private val items: List<SolicitudJustificacionDto>,
    private val fotoEvidenciaModalUrlDelegate: MutableState<String?>,
    private val scope: CoroutineScope,
    private val userEmail: String?,
    private val context: Context,
    private val isLoadingDelegate: MutableState<Boolean>,
    private val solicitudesJustificacionDelegate: MutableState<List<SolicitudJustificacionDto>>,
    private val solicitudesReaperturaDelegate: MutableState<List<SolicitudReaperturaDto>>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        var dirty = changed
        // Bits 0x6 carry the change state of itemScope. When the caller left them unset, the
        // composer is asked, and 0x4 (changed) or 0x2 (unchanged) is recorded.
        if ((changed and 0x6) == 0) {
            dirty = dirty or (if (composer.changed(itemScope)) 0x4 else 0x2)
        }
        // Same rule for index in bits 0x30: 0x20 means changed and 0x10 means unchanged.
        if ((changed and 0x30) == 0x0) {
            dirty = dirty or (if (composer.changed(index)) 0x20 else 0x10)
        }

        // The row is skipped only when the dirty bits match the unchanged pattern and the composer
        // allows skipping. Otherwise the card is rebuilt.
        if ((dirty and 0x93) == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace start and end sit behind the same check, so they stay balanced.
            if (isTraceInProgress()) {
                traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            }

            val sol = items[index]
            // Must stay paired with endReplaceGroup below. An early exit in between would leave
            // the group open.
            composer.startReplaceGroup(-1245112867)
            sourceInformationMarkerStart(composer, 2023513938, "CC:CompositionLocal.kt#9igjgp")
            // Reading the theme here makes a theme switch recompose this row and pick the other
            // border colour.
            val isDarkTheme = composer.consume(localIsDarkTheme)
            sourceInformationMarkerEnd(composer)
            // The border keeps the width of the default outlined border and swaps only its brush:
            // white at 0x33 alpha on dark, light grey on light.
            Card(
                Modifier.fillMaxWidth(),
                RoundedCornerShape(14.dp),
                // Only the container colour is set; the default mask 0xe keeps the other colours at their defaults
                CardDefaults.cardColors(
                    darkSurface(composer, 0x0),
                    Color.Unspecified,
                    Color.Unspecified,
                    Color.Unspecified,
                    composer,
                    0x0,
                    0xe
                ),
                null,
                CardDefaults.outlinedCardBorder(false, composer, 0x0, 0x1)
                    .copy(brush = SolidColor(if (isDarkTheme) Color(0x33FFFFFF) else Color(0xFFE2E8F0))),
                rememberComposableLambda(
                    -782339848,
                    true,
                    AutorizacionesViewJustificacionContent(
                        sol,
                        fotoEvidenciaModalUrlDelegate,
                        scope,
                        userEmail,
                        context,
                        isLoadingDelegate,
                        solicitudesJustificacionDelegate,
                        solicitudesReaperturaDelegate
                    ),
                    composer,
                    0x36
                ),
                composer,
                0x30006,
                0x8
            )
            composer.endReplaceGroup()

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
