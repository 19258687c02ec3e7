/*
 * Keeps one process-wide HTTP setup: the base URL, the bearer token, a shared OkHttpClient and a
 * cached ParroquialApi. getApi builds the API on first use against the current base URL, and
 * setBaseUrl clears that cache so the next call rebuilds it. The OkHttpClient is built once and
 * reused across rebuilds. The interceptor reads the token on every request, so setAuthToken takes
 * effect without a rebuild.
 */
package com.selbetro.parroquial.data.api

import com.selbetro.parroquial.BuildConfig

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitProvider {

    const val PRODUCTION_URL = "https://parroquia-api.example/"
    const val STAGING_URL = "https://parroquia-api.example/"

    private var currentBaseUrl: String = BuildConfig.SERVER_URL

    fun setBaseUrl(url: String) {
        val newUrl = if (url.endsWith("/")) url else "$url/"
        // Normalizing before the comparison means "…/api" and "…/api/" count as the same URL and
        // do not trigger a rebuild.
        if (currentBaseUrl != newUrl) {
            currentBaseUrl = newUrl
            // Si la URL cambia, forzamos a recrear el Retrofit
            cachedApi = null
        }
    }

    fun getBaseUrl(): String = currentBaseUrl

    var authToken: String? = null

    /**
     * The var authToken already generates a JVM setter named setAuthToken, so this function needs
     * a different JVM name to avoid a signature clash.
     */
    @JvmName("asignarAuthToken")
    fun setAuthToken(token: String?) {
        authToken = token
    }

    val okHttpClient: OkHttpClient by lazy {
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            // Bodies carry passwords, tokens and personal data: only debug builds log them.
            level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
            redactHeader("Authorization")
        }

        // Runs before the logging interceptor, so the log shows the headers added here.
        val authInterceptor = Interceptor { chain ->
            val builder = chain.request().newBuilder()
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
                .addHeader("User-Agent", "SgpParroquialAndroid/1.0")

            if (BuildConfig.IS_STAGING) {
                builder.addHeader("x-sgp-env", "staging")
            }

            // The token is read when each request is sent, and no header is added while it is
            // null.
            authToken?.let { token ->
                builder.addHeader("Authorization", "Bearer $token")
            }

            chain.proceed(builder.build())
        }

        OkHttpClient.Builder()
            .addInterceptor(authInterceptor)
            .addInterceptor(loggingInterceptor)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
    }

    private var cachedApi: ParroquialApi? = null

    /**
     * Renamed because this property's default getter getApi() would clash with the function below.
     */
    @get:JvmName("apiActual")
    val api: ParroquialApi
        get() = getApi()

    fun getApi(): ParroquialApi {
        if (cachedApi == null) {
            cachedApi = Retrofit.Builder()
                .baseUrl(currentBaseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ParroquialApi::class.java)
        }
        // Safe to assert because the branch above assigns the field whenever it was null.
        return cachedApi!!
    }
}
