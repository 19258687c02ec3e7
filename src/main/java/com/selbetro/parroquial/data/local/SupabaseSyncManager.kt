package com.selbetro.parroquial.data.local

import android.content.Context
import com.google.gson.Gson
import com.selbetro.parroquial.BuildConfig
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Supabase se usa solo cuando la compilación trae su URL y su clave (BuildConfig). */
val esSupabaseConfigured: Boolean
    get() = BuildConfig.SUPABASE_URL.isNotBlank() && BuildConfig.SUPABASE_KEY.isNotBlank()

/**
 * Sube a las tablas REST de Supabase las filas locales aún no sincronizadas y las marca como
 * sincronizadas. Una subida fallida lanza una excepción con el motivo y deja las filas pendientes.
 */
object SupabaseSyncManager {

    private val cliente = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    private val gson = Gson()

    suspend fun subirAsistencias(context: Context, asistencias: List<AsistenciaEntity>) {
        subir(context, "asistencias", asistencias, asistencias.map { it.id })
    }

    suspend fun sincronizarTodo(context: Context) {
        if (!esSupabaseConfigured) {
            throw IllegalStateException("Supabase no está configurado (SUPABASE_URL / SUPABASE_KEY); los registros quedan guardados en el dispositivo.")
        }
        val dao = AppDatabase.getDatabase(context).catequesisDao()
        dao.getAsistenciasPendientes().let { subir(context, "asistencias", it, it.map { a -> a.id }) }
        dao.getActasCierrePendientes().let { subir(context, "actas_cierre", it, it.map { a -> a.id }) }
        dao.getPlanillasCierrePendientes().let { subir(context, "planillas_cierre", it, it.map { p -> p.id }) }
        dao.getAuditoriasPendientes().let { subir(context, "auditoria", it, it.map { a -> a.id.toString() }) }
    }

    private suspend fun subir(context: Context, tabla: String, filas: List<Any>, ids: List<String>) {
        if (filas.isEmpty()) return
        val request = Request.Builder()
            .url("${BuildConfig.SUPABASE_URL.trimEnd('/')}/rest/v1/$tabla")
            .header("apikey", BuildConfig.SUPABASE_KEY)
            .header("Authorization", "Bearer ${BuildConfig.SUPABASE_KEY}")
            // The same row can be sent twice (per-row upload and full sync), so an existing id is updated.
            .header("Prefer", "resolution=merge-duplicates")
            .post(gson.toJson(filas).toRequestBody("application/json".toMediaType()))
            .build()
        withContext(Dispatchers.IO) {
            cliente.newCall(request).execute().use { respuesta ->
                if (!respuesta.isSuccessful) {
                    throw IOException("Supabase rechazó $tabla: HTTP ${respuesta.code} ${respuesta.body?.string().orEmpty()}".trim())
                }
            }
        }
        AppDatabase.getDatabase(context).catequesisDao().marcarSincronizados(tabla, ids)
    }
}
