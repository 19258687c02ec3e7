/*
 * Declares the parish server's HTTP endpoints as suspend Retrofit methods that resolve their
 * relative paths against the base URL RetrofitProvider supplies. Every method returns
 * retrofit2.Response, so a non-2xx status does not throw: callers must check the status code and
 * body themselves. Read calls are GETs that take optional query filters. Write calls are POSTs or
 * a PUT that send a typed request or a loose map as JSON. No method takes a token, because the
 * Authorization header comes from the interceptor of the client the interface is built with.
 */
package com.selbetro.parroquial.data.api

import com.selbetro.parroquial.data.model.AlumnoCatequesisDto
import com.selbetro.parroquial.data.model.ApiResponse
import com.selbetro.parroquial.data.model.AppVersionResponse
import com.selbetro.parroquial.data.model.AsistenciasDiaResponse
import com.selbetro.parroquial.data.model.CerrarSesionRequest
import com.selbetro.parroquial.data.model.ConfiguracionCatequesisResponse
import com.selbetro.parroquial.data.model.CrearSesionExtraordinariaRequest
import com.selbetro.parroquial.data.model.GuardarAsistenciasRequest
import com.selbetro.parroquial.data.model.LoginRequest
import com.selbetro.parroquial.data.model.LoginResponse
import com.selbetro.parroquial.data.model.ReabrirSesionRequest
import com.selbetro.parroquial.data.model.SesionesListResponse
import com.selbetro.parroquial.data.model.SolicitarReaperturaRequest
import com.selbetro.parroquial.data.model.SolicitudJustificacionDto
import com.selbetro.parroquial.data.model.SolicitudReaperturaListResponse
import com.selbetro.parroquial.data.model.TerritorioResponse
import com.selbetro.parroquial.data.model.UploadFileResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Kotlin otherwise exposes Map<String, Any?> as Map<String, ? extends Object>, and Retrofit
 * rejects wildcard types in body parameters.
 */
@JvmSuppressWildcards
interface ParroquialApi {

    /**
     * Before login no token is set, so this request goes out without an Authorization header.
     */
    @POST("api/auth/login")
    suspend fun login(@Body req: LoginRequest): Response<LoginResponse>

    /**
     * The default exists only for Kotlin callers; Retrofit always sends activas as "true" or
     * "false".
     */
    @GET("api/territorio")
    suspend fun getTerritorio(@Query("activas") soloActivas: Boolean = true): Response<TerritorioResponse>

    @GET("api/app/version")
    suspend fun getAppVersion(): Response<AppVersionResponse>

    @GET("api/catequesis/sesiones")
    suspend fun getSesiones(): Response<SesionesListResponse>

    @GET("api/catequesis/justificaciones")
    suspend fun getJustificaciones(): Response<List<SolicitudJustificacionDto>>

    @GET("api/catequesis/reaperturas")
    suspend fun getReaperturas(): Response<SolicitudReaperturaListResponse>

    /**
     * Retrofit leaves out a query parameter whose value is null, so passing null etapa or grupo
     * sends no filter at all.
     */
    @GET("api/catequesis/asistencias")
    suspend fun getAsistencias(
        @Query("fecha") fecha: String,
        @Query("etapa") etapa: String? = null,
        @Query("grupo") grupo: String? = null
    ): Response<AsistenciasDiaResponse>

    @GET("api/catequesis/configuracion")
    suspend fun getConfiguracionCatequesis(): Response<ConfiguracionCatequesisResponse>

    /**
     * Each null filter is dropped from the URL, so calling with no arguments sends no filters.
     */
    @GET("api/catequesis/alumnos")
    suspend fun getCatecumenos(
        @Query("etapa") etapa: String? = null,
        @Query("grupo") grupo: String? = null,
        @Query("catequista") catequista: String? = null
    ): Response<List<AlumnoCatequesisDto>>

    @POST("api/catequesis/asistencias")
    suspend fun guardarAsistencias(@Body req: GuardarAsistenciasRequest): Response<ApiResponse>

    @POST("api/catequesis/sesiones")
    suspend fun crearSesionExtraordinaria(@Body req: CrearSesionExtraordinariaRequest): Response<ApiResponse>

    /**
     * The map is serialized as one JSON object, so its keys and value types are not checked at
     * compile time and must match what the server reads.
     */
    @PUT("api/catequesis/alumnos")
    suspend fun actualizarAlumno(@Body body: Map<String, Any?>): Response<ApiResponse>

    @POST("api/catequesis/sesiones/cerrar")
    suspend fun cerrarSesion(@Body req: CerrarSesionRequest): Response<ApiResponse>

    @POST("api/catequesis/sesiones/reabrir")
    suspend fun reabrirSesion(@Body req: ReabrirSesionRequest): Response<ApiResponse>

    @POST("api/catequesis/sesiones/solicitar-reapertura")
    suspend fun solicitarReaperturaSesion(@Body req: SolicitarReaperturaRequest): Response<ApiResponse>

    @POST("api/catequesis/justificaciones")
    suspend fun procesarJustificacion(@Body body: Map<String, Any?>): Response<ApiResponse>

    @POST("api/catequesis/reaperturas")
    suspend fun procesarReapertura(@Body body: Map<String, Any?>): Response<ApiResponse>

    /**
     * The body is a JSON map, not a multipart upload, so the caller must put any file content into
     * the map values.
     */
    @POST("api/upload")
    suspend fun subirArchivo(@Body body: Map<String, Any?>): Response<UploadFileResponse>

    /**
     * All three values travel in the query string, and the request carries no body.
     */
    @POST("api/push/register")
    suspend fun registrarPushToken(
        @Query("token") token: String,
        @Query("usuarioId") usuarioId: String,
        @Query("rol") rol: String
    ): Response<ApiResponse>
}
