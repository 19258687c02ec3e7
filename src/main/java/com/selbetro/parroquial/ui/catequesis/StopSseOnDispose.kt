/*
 * Stops the SSE client listening when the Compose effect that returned this result is disposed.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.runtime.DisposableEffectResult
import com.selbetro.parroquial.data.api.SseClient

class StopSseOnDispose(val sseClient: SseClient) : DisposableEffectResult {
    override fun dispose() {
        sseClient.stopListening()
    }
}
