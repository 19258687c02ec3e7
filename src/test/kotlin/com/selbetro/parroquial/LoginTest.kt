/*
 * Robolectric UI tests drive MainActivity through the Compose test rule against the in-process
 * StubServer. They cover email and Google login, a stored session with logout, the theme toggle,
 * the update dialog and the staging accounts of DummyDataProvider. Each test runs inside a rule
 * chain that may first swap the server's seed, then starts the stub server and clears any stored
 * session, and only then hands over to the Compose rule. The tests launch the activity themselves.
 * Screens are reached by waiting on visible texts, and outcomes are checked both on screen and in
 * what PreferencesManager and RetrofitProvider hold afterwards.
 */
package com.selbetro.parroquial

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.test.platform.app.InstrumentationRegistry
import com.google.gson.JsonParser
import com.selbetro.parroquial.data.DummyDataProvider
import com.selbetro.parroquial.data.api.RetrofitProvider
import com.selbetro.parroquial.util.PreferencesManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Issue 4: login, Google sign-in, stored session and logout, theme and the update dialog. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2000dp")
class LoginTest {
    /** Tests named actualizacion* get a seed copy whose server version is 36, forced if named so (-Dstub.seed). */
    private val semilla = TestRule { base, d ->
        object : org.junit.runners.model.Statement() {
            override fun evaluate() {
                if (d.methodName.startsWith("actualizacion")) {
                    val seed = JsonParser.parseString(File("stubs/seed.json").readText()).asJsonObject
                    seed.getAsJsonObject("version").apply {
                        // Every other part of seed.json is kept. For example,
                        // actualizacionForzadaNoSePuedeCerrar contains "Forzada" and gets
                        // forceUpdate true, while actualizacionMuestraVersionesYDescarga gets
                        // false.
                        addProperty("version", "1.4.0"); addProperty("versionCode", 36); addProperty("forceUpdate", "Forzada" in d.methodName)
                    }
                    val f = File.createTempFile("seed", ".json").apply { writeText(seed.toString()); deleteOnExit() }
                    // StubServer reads stub.seed in its constructor, so the property has to be set
                    // before StubServerRule.before builds the server, which is why this rule is
                    // the outermost one in the chain.
                    System.setProperty("stub.seed", f.path)
                }
                // Cleared in finally even when the test fails, so the next test's server reads
                // stubs/seed.json again; the temp file itself is removed only at JVM exit.
                try { base.evaluate() } finally { System.clearProperty("stub.seed") }
            }
        }
    }
    private val compose = createEmptyComposeRule()

    /**
     * Order from outside in is seed override, then stub server with a cleared session, then the
     * Compose rule, so the server is up and no session is stored before any test launches the
     * activity.
     */
    @get:Rule
    val reglas: RuleChain = RuleChain.outerRule(semilla).around(StubServerRule()).around(compose)

    /**
     * Built per test instance from the application context; tests read stored values by taking the
     * first emission of its flows inside runBlocking.
     */
    private val prefs = PreferencesManager(context())

    /**
     * Exact, case-sensitive match on the whole text, the defaults of onAllNodesWithText; it
     * returns false instead of throwing when nothing matches, which is what waitUntil needs.
     */
    private fun hay(texto: String) = compose.onAllNodesWithText(texto).fetchSemanticsNodes().isNotEmpty()
    /**
     * Polls for up to 20 s and fails the test with a timeout if the text never appears.
     */
    private fun esperar(texto: String) = compose.waitUntil(20_000) { hay(texto) }
    /** The Catequesis screen's top bar: its reload button and the role in the title. */
    private fun esperarCatequesis(rol: String) = compose.waitUntil(20_000) {
        compose.onAllNodesWithContentDescription("Recargar datos").fetchSemanticsNodes().isNotEmpty() && hay(rol)
    }
    /**
     * Returns the scenario only once the login button shows, so callers start on the login screen
     * with no stored session.
     */
    private fun iniciar() = ActivityScenario.launch(MainActivity::class.java).also { esperar("Iniciar Sesión") }

    @Test
    fun sinSesionMuestraElBotonIniciarSesion() {
        ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithText("Iniciar Sesión").assertExists()
        // The README's start command runs this test: it prints what the first screen shows.
        println(compose.onRoot(useUnmergedTree = true).printToString(maxDepth = Int.MAX_VALUE))
    }

    @Test
    fun loginConCorreoYContrasena() {
        iniciar()
        compose.onNodeWithText("Iniciar Sesión").performClick()
        esperar("Complete todos los campos.")
        compose.onNodeWithText("Email Coordinador / Catequista").performTextReplacement("lidia.garay.urbieta@correo.example")
        // A known account with a wrong password: the stub answers success false with "Contraseña
        // incorrecta", which the screen must show.
        compose.onNodeWithText("Contraseña").performTextReplacement("otra")
        compose.onNodeWithText("Iniciar Sesión").performClick()
        esperar("Contraseña incorrecta")
        compose.onNodeWithText("Contraseña").performTextReplacement("lidia123")
        compose.onNodeWithText("Iniciar Sesión").performClick()
        // Success is checked twice: the Catequesis top bar with the CATEQUISTA role, and the email
        // persisted in preferences.
        esperarCatequesis("CATEQUISTA")
        assertEquals("lidia.garay.urbieta@correo.example", runBlocking { prefs.userEmailFlow.first() })
    }

    @Test
    fun loginConGoogle() {
        val escenario = iniciar()
        // Clicks the Google button and checks that the app opened the server's oauth URL. It then
        // requests that URL from the stub itself and hands the redirect link to the running
        // activity through onNewIntent, as a browser returning to the app would.
        fun enlaceDeGoogle(): Intent {
            compose.onNodeWithText("Continuar con Google").performClick()
            val abierto = shadowOf(context() as Application).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, abierto.action)
            assertTrue(abierto.dataString!!.startsWith(BuildConfig.SERVER_URL + "api/auth/google/oauth?"))
            // Redirects are not followed, so the stub's 302 Location header can be read. The stub
            // picks the account from the email in this URL, so the email typed beforehand decides
            // the outcome.
            val conexion = URL(abierto.dataString).openConnection() as HttpURLConnection
            conexion.instanceFollowRedirects = false
            val enlace = Intent(Intent.ACTION_VIEW, Uri.parse(conexion.getHeaderField("Location")))
            escenario.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, enlace) }
            return enlace
        }
        // A link that the app's own sign-in did not ask for is not taken, whatever it carries.
        val ajeno = Intent(Intent.ACTION_VIEW, Uri.parse("com.selbetro.parroquial://auth?token=ajeno&user=" + Uri.encode("{\"rol\":\"SUPER_ADMIN\"}")))
        escenario.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, ajeno) }
        // RetrofitProvider.authToken is the in-memory token the client sends; null means the link
        // did not log anyone in.
        assertNull(RetrofitProvider.authToken)

        // An email the stub does not know, so its redirect carries an error instead of a token.
        compose.onNodeWithText("Email Coordinador / Catequista").performTextReplacement("nadie@correo.example")
        val rechazo = enlaceDeGoogle()
        assertEquals("Cuenta de Google no autorizada: nadie@correo.example", ShadowToast.getTextOfLatestToast())
        // Recreated, as on rotation, an activity does not take the link it holds again.
        ShadowToast.reset()
        // A non-null saved-instance Bundle makes this a recreation whose intent still holds the
        // rejected link, and no toast may be shown again.
        Robolectric.buildActivity(MainActivity::class.java, rechazo).setup(Bundle()).destroy()
        assertEquals(0, ShadowToast.shownToastCount())

        // A known account: the stub redirects with a token and the user as JSON without its
        // password.
        compose.onNodeWithText("Email Coordinador / Catequista").performTextReplacement("coordinador@parroquia.example")
        val enlace = enlaceDeGoogle()
        esperarCatequesis("COORDINADOR GENERAL")
        assertEquals("coordinador@parroquia.example", runBlocking { prefs.userEmailFlow.first() })
        // After logout a recreation does not log back in with the held link.
        compose.onNodeWithContentDescription("Cerrar sesión").performClick()
        esperar("Iniciar Sesión")
        // The same recreation, with the successful link, after logout; RetrofitProvider must still
        // have no token.
        Robolectric.buildActivity(MainActivity::class.java, enlace).setup(Bundle()).destroy()
        assertNull(RetrofitProvider.authToken)
    }

    @Test
    fun temaElegidoSeGuardaYSeAplica() {
        iniciar()
        // The first toggle from the starting theme must store DARK, so the theme applied at start
        // is not dark under these test settings.
        compose.onNodeWithContentDescription("Cambiar tema").performClick()
        compose.waitUntil(5_000) { runBlocking { prefs.themeModeFlow.first() } == "DARK" }
        // The toggle reads the theme that MainActivity applies: now dark, so it stores LIGHT.
        compose.onNodeWithContentDescription("Cambiar tema").performClick()
        compose.waitUntil(5_000) { runBlocking { prefs.themeModeFlow.first() } == "LIGHT" }
    }

    @Test
    fun sesionGuardadaAbreCatequesisYLogoutVuelveAlLogin() {
        // Stores a stub token and the user's data before launch, so the app must skip login and
        // open Catequesis for COORDINADOR ETAPA.
        iniciarSesion("coord.etapa@correo.example", "etapa123")
        ActivityScenario.launch(MainActivity::class.java)
        esperarCatequesis("COORDINADOR ETAPA")
        compose.onNodeWithContentDescription("Cerrar sesión").performClick()
        esperar("Iniciar Sesión")
        // Logout must clear both the persisted token and the in-memory one used by the HTTP
        // client.
        assertNull(runBlocking { prefs.tokenFlow.first() })
        assertNull(RetrofitProvider.authToken)
    }

    @Test
    fun actualizacionMuestraVersionesYDescarga() {
        iniciar()
        // The seed rule gave this server version 36 without forceUpdate, while the installed build
        // reports 35, so a dismissible dialog is expected.
        esperar("Nueva Versión Disponible")
        compose.onNodeWithText("Instalada: v1.3.4 (35)").assertExists()
        compose.onNodeWithText("Nueva: v1.4.0 (36)").assertExists()
        compose.onNodeWithText("Versión vigente.").assertExists()
        compose.onNodeWithText("Descargar v1.4.0").performClick()
        // The download is checked as the activity started for the APK link, read from
        // Robolectric's shadow of the application.
        val abierto = shadowOf(context() as Application).nextStartedActivity
        assertEquals("https://parish-server.example/descargas/sgp-movil.apk", abierto.dataString)
        compose.onNodeWithText("Recordarme más tarde").performClick()
        // Remind-later must close the dialog; waiting for its title to disappear confirms it.
        compose.waitUntil(5_000) { !hay("Nueva Versión Disponible") }
    }

    @Test
    fun actualizacionForzadaNoSePuedeCerrar() {
        iniciar()
        // With forceUpdate true the title changes, and the remind-later button is absent, so the
        // dialog offers no way to dismiss it.
        esperar("Actualización Requerida")
        compose.onNodeWithText("Descargar v1.4.0").assertExists()
        assertTrue(!hay("Recordarme más tarde"))
    }

    @Test
    fun demoDeStagingEligeCuentaPorCorreo() {
        // Calls DummyDataProvider.authenticate directly, without UI, and renders the user as role,
        // then name.
        fun rol(email: String) = DummyDataProvider.authenticate(email, "x").usuario!!.let { it.rol + " " + it.nombre }
        // Surrounding spaces and upper case in the email must still pick Nora's account. Neither
        // "x" nor an empty password is rejected.
        assertEquals("COORDINADOR_ETAPA Nora Inés Zelaya Benegas", rol(" Coord.Etapa@correo.example "))
        assertEquals("CATEQUISTA Lidia Teresa Garay Urbieta", rol("lidia@otro.example"))
        // The staging quick-access accounts: "cuenta.admin" → Super Admin, the others → first catequista.
        assertEquals("SUPER_ADMIN Administrador Sistema", rol("cuenta.admin@parroquia.example"))
        assertEquals("CATEQUISTA Marta Gloria Recalde Santacruz", rol("cuenta.docente@parroquia.example"))
        assertTrue(DummyDataProvider.authenticate("cuenta.apoyo@parroquia.example", "").success)
    }
}
