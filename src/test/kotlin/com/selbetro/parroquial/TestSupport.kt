package com.selbetro.parroquial

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.selbetro.parroquial.data.api.RetrofitProvider
import com.selbetro.parroquial.data.model.LoginRequest
import com.selbetro.parroquial.util.PreferencesManager
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import stubs.StubServer
import java.net.URI

/**
 * Starts the stub server of stubs/ on the port that the test build's SERVER_URL names, with its
 * seed data fresh, and clears the session that an earlier test may have stored.
 */
class StubServerRule : ExternalResource() {
    private lateinit var server: StubServer

    override fun before() {
        server = StubServer(URI(BuildConfig.SERVER_URL).port)
        server.start()
        RetrofitProvider.setBaseUrl(BuildConfig.SERVER_URL)
        RetrofitProvider.setAuthToken(null)
        runBlocking { PreferencesManager(context()).clearSession() }
    }

    override fun after() = server.stop()
}

fun context(): Context = ApplicationProvider.getApplicationContext()

/** Logs in on the stub server and stores the session as LoginScreen does after a login. */
fun iniciarSesion(email: String, password: String) = runBlocking {
    val body = RetrofitProvider.api.login(LoginRequest(email, password)).body()!!
    val usuario = body.usuario!!
    RetrofitProvider.setAuthToken(body.token)
    // LoginScreen stores the server URL when it opens; AppNavigation points the client at it.
    PreferencesManager(context()).saveServerUrl(BuildConfig.SERVER_URL)
    PreferencesManager(context()).saveAuth(
        token = body.token!!,
        email = usuario.email,
        nombre = usuario.nombre,
        rol = usuario.rol,
        etapas = usuario.etapas.ifEmpty { usuario.subetapas },
        capillas = usuario.capillas,
        grupos = usuario.grupos
    )
}
