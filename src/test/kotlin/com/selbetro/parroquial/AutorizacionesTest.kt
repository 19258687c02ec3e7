/*
 * Drives the coordinator's Autorizaciones tab from end to end. Each case logs in, launches
 * MainActivity, switches to the tab and then works on the OTP generator, the pending
 * justifications or the pending reopen requests. After a click, the cases read the result back
 * from the server through RetrofitProvider.api rather than trusting the screen alone. Every wait
 * is on visible text, because the data arrives over the network and does not arrive during Compose
 * idling.
 */
package com.selbetro.parroquial

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.selbetro.parroquial.data.api.RetrofitProvider
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The coordinator's Autorizaciones tab against the stub server (seed: JUS-1 and REA-1 pending). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class AutorizacionesTest {
    // A StandardTestDispatcher resumes the screen's coroutines on the main thread, as on a device
    // (the default UnconfinedTestDispatcher resumes them on OkHttp's thread, where Toast fails).
    @OptIn(ExperimentalTestApi::class)
    private val compose = createEmptyComposeRule(StandardTestDispatcher())

    /**
     * outerRule starts StubServerRule first and stops it last, so no screen ever calls a server
     * that has stopped.
     */
    @get:Rule
    val reglas: RuleChain = RuleChain.outerRule(StubServerRule()).around(compose)

    /**
     * Polls for up to 20 seconds until at least one node shows exactly this text, and fails the
     * test on timeout.
     */
    private fun esperar(texto: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(texto).fetchSemanticsNodes().isNotEmpty() }

    // Closed after each case, so its screen (SSE client, periodic reload) does not outlive it.
    private var escenario: ActivityScenario<MainActivity>? = null

    @After
    fun cerrar() {
        escenario?.close()
    }

    /**
     * The order matters: the session is set before launch so that the activity opens as the
     * coordinator. Each sub-tab label carries its pending count, as in "Justificaciones (1)" with
     * one seeded request.
     */
    private fun abrirAutorizaciones(subTab: String? = null) {
        iniciarSesion("coordinador@parroquia.example", "coord123")
        escenario = ActivityScenario.launch(MainActivity::class.java)
        esperar("Autorizaciones")
        compose.onNodeWithText("Autorizaciones").performClick()
        esperar("Generar Nuevo Código OTP")
        if (subTab != null) {
            esperar(subTab)
            compose.onNodeWithText(subTab).performClick()
        }
    }

    @Test
    fun generarOtpMuestraUnCodigoDeSeisDigitos() {
        abrirAutorizaciones()
        compose.onNodeWithText("Generar Nuevo Código OTP").performClick()
        // A code must be a digit 1 to 9 followed by five digits, so 482913 passes, while 012345 or
        // the five-digit 48291 does not.
        compose.waitUntil(5_000) {
            compose.onAllNodes(SemanticsMatcher("código de 6 dígitos") { n ->
                n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.matches(Regex("[1-9]\\d{5}")) }
            }).fetchSemanticsNodes().isNotEmpty()
        }
        // Once a code exists, the button offers regeneration instead.
        compose.onNodeWithText("Regenerar Código OTP").assertExists()
    }

    @Test
    fun laEvidenciaDeUnaJustificacionPendienteSeAbreEnFotoZoomModal() {
        abrirAutorizaciones("Justificaciones (1)")
        esperar("Clara Inés Cristaldo Echeverría")
        compose.onNodeWithText("Motivo: Reposo médico").assertExists()
        compose.onNodeWithText("📎 Ver Comprobante").performClick()
        esperar("Comprobante de Justificativo")
    }

    @Test
    fun aprobarJustificacionLaQuitaDeLaColaYJustificaLaAsistencia() {
        abrirAutorizaciones("Justificaciones (1)")
        esperar("Clara Inés Cristaldo Echeverría")
        compose.onNodeWithText("✓ Aprobar").performClick()
        esperar("ℹ️ No hay justificaciones de inasistência pendientes")
        // Approval is checked on the server: the student's mark in that group's attendance sheet
        // must now read JUSTIFICADO.
        val planillas = runBlocking {
            RetrofitProvider.api.getAsistencias("2026-12-12", "Confirmación I", "Grupo 2").body()!!.registro!!.planillas!!
        }
        assertEquals("JUSTIFICADO", planillas["CAT-C1-G2-7"])
    }

    @Test
    fun rechazarReaperturaLaQuitaYQuedaElEstadoVacio() {
        abrirAutorizaciones("Reaperturas (1)")
        esperar("🔒 Acta del 2026-12-05")
        compose.onNodeWithText("✕ Rechazar").performClick()
        esperar("ℹ️ No hay solicitudes de reapertura de actas pendientes")
        // single() requires that exactly one reopen request is still listed on the server after
        // the rejection, and that it carries the coordination's rejection reason.
        val reapertura = runBlocking { RetrofitProvider.api.getReaperturas().body()!!.solicitudes.single() }
        assertEquals("Rechazada por Coordinación", reapertura.motivoRechazo)
    }
}
