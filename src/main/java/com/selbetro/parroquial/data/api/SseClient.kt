package com.selbetro.parroquial.data.api

import android.util.Log

import com.selbetro.parroquial.BuildConfig

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources

class SseClient(baseUrl: String = RetrofitProvider.getBaseUrl()) {

    private var baseUrl: String = baseUrl
    private val tag = "SseClient"
    private var eventSource: EventSource? = null
    private var reconnectJob: Job? = null
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    
    // SharedFlow para emitir eventos SSE (Pair de tipo de evento y dato en crudo)
    private val _eventFlow = MutableSharedFlow<Pair<String, String>>(replay = 1)
    val eventFlow: SharedFlow<Pair<String, String>> = _eventFlow

    /**
     * This client is separate from RetrofitProvider's, so it has no auth interceptor and the token
     * is added by hand. A read timeout of 0 keeps an idle stream from being dropped.
     */
    private val sseOkHttpClient = OkHttpClient.Builder()
        .readTimeout(0, TimeUnit.MILLISECONDS) // Conexión SSE de lectura infinita
        .connectTimeout(15, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    fun startListening(token: String?, customBaseUrl: String? = null) {
        // Cancelling first keeps at most one EventSource open per instance.
        stopListening()

        // Usar la URL pasada o, si no hay, la de RetrofitProvider
        val activeBaseUrl = when {
            // A blank custom URL falls back to the provider's URL.
            customBaseUrl != null && customBaseUrl.isNotBlank() -> customBaseUrl
            else -> RetrofitProvider.getBaseUrl()
        }
        this.baseUrl = activeBaseUrl

        // Generar URL de SSE con el absolute path
        val baseUri = baseUrl.removeSuffix("/")
        val sseUrl = "$baseUri/api/realtime/stream"

        Log.d(tag, "Iniciando conexión SSE hacia: $sseUrl")

        val requestBuilder = Request.Builder()
            .url(sseUrl)
            .addHeader("Accept", "text/event-stream")

        token?.let {
            requestBuilder.addHeader("Authorization", "Bearer $it")
        }

        val request = requestBuilder.build()

        val factory = EventSources.createFactory(sseOkHttpClient)
        val eventSourceListener = object : EventSourceListener() {
            override fun onOpen(eventSource: EventSource, response: Response) {
                Log.d(tag, "SSE conectado silenciosamente a $sseUrl.")
            }

            override fun onEvent(
                eventSource: EventSource,
                id: String?,
                type: String?,
                data: String
            ) {
                // The data carries personal data: only debug builds log it.
                if (BuildConfig.DEBUG) Log.d(tag, "Evento SSE recibido: type=$type, data=$data")
                // emit suspends and this callback is not a coroutine, so it is launched on scope.
                scope.launch {
                    // SSE treats an event with no type as "message".
                    _eventFlow.emit(Pair(type ?: "message", data))
                }
            }

            override fun onClosed(eventSource: EventSource) {
                Log.d(tag, "SSE canal cerrado. Reconexión silenciosa programada.")
                // The reconnect reuses the token and customBaseUrl; without one it targets
                // RetrofitProvider's current URL.
                // A source that stopListening cancelled, or a newer one replaced, stays closed.
                if (eventSource === this@SseClient.eventSource) scheduleSilentReconnect(token, customBaseUrl)
            }

            override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
                Log.w(tag, "SSE desconexión temporal: ${t?.message}. Reintentando silenciosamente...")
                if (eventSource === this@SseClient.eventSource) scheduleSilentReconnect(token, customBaseUrl)
            }
        }

        eventSource = factory.newEventSource(request, eventSourceListener)
    }

    private fun scheduleSilentReconnect(token: String?, customBaseUrl: String?) {
        // stopListening cancels a reconnect still waiting.
        reconnectJob = scope.launch {
            // The 5000 ms wait spaces out retries, about 12 per minute while the server stays
            // down.
            delay(5000) // Reintentar a los 5 segundos
            startListening(token, customBaseUrl)
        }
    }

    fun stopListening() {
        reconnectJob?.cancel()
        // Cleared before cancel, so the failure that cancel reports finds the source replaced.
        val source = eventSource
        eventSource = null
        source?.cancel()
    }
}
