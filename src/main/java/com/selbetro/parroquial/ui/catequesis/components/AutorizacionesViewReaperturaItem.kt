package com.selbetro.parroquial.ui.catequesis.components

import android.content.Context

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp

import com.selbetro.parroquial.data.model.SolicitudJustificacionDto
import com.selbetro.parroquial.data.model.SolicitudReaperturaDto
import com.selbetro.parroquial.ui.theme.darkSurface
import com.selbetro.parroquial.ui.theme.skySecondary

import kotlinx.coroutines.CoroutineScope

/**
 * Draws one reopening card per row. The index must be valid for items, and the border does not
 * depend on the theme.
 */
internal class AutorizacionesViewReaperturaItem(
    private val items: List<SolicitudReaperturaDto>,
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
        // Bits 0x6 track itemScope: 0x4 means changed and 0x2 means unchanged, asked of the
        // composer only when the caller left them unset.
        if ((changed and 0x6) == 0) {
            dirty = dirty or (if (composer.changed(itemScope)) 0x4 else 0x2)
        }
        // Bits 0x30 track index the same way: 0x20 means changed and 0x10 means unchanged.
        if ((changed and 0x30) == 0x0) {
            dirty = dirty or (if (composer.changed(index)) 0x20 else 0x10)
        }

        // The row is skipped only when the dirty bits show no change and the composer is skipping.
        if ((dirty and 0x93) == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            }

            val sol = items[index]
            // Must stay paired with endReplaceGroup below, with no early exit in between.
            composer.startReplaceGroup(-1238703214)
            // The border keeps the default outlined width, and its brush is always skySecondary at
            // half alpha.
            Card(
                Modifier.fillMaxWidth(),
                RoundedCornerShape(12.dp),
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
                    .copy(brush = SolidColor(skySecondary.copy(alpha = 0.5f))),
                rememberComposableLambda(
                    1713410343,
                    true,
                    AutorizacionesViewReaperturaContent(
                        sol,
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
