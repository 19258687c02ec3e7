/*
 * Exercises the attendance tab of CatequesisScreen through MainActivity, both as the coordinator
 * and as a catequista. It covers date selection through the platform DatePickerDialog, per-state
 * count badges, search and filter chips, marking present or absent, class navigation arrows,
 * extraordinary sessions, SSE-driven reloads and the top bar. Each case logs in, launches the
 * activity and waits on semantics nodes, and many read the outcome back from the server with
 * runBlocking. escenario holds the running activity so that cerrar can close it; one case closes
 * and relaunches it to prove that saved marks survive. One case drives SseClient alone against a
 * raw socket.
 */
package com.selbetro.parroquial

import android.app.DatePickerDialog
import android.content.DialogInterface
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.selbetro.parroquial.data.api.RetrofitProvider
import com.selbetro.parroquial.data.api.SseClient
import com.selbetro.parroquial.data.model.GuardarAsistenciasRequest
import com.selbetro.parroquial.data.model.ItemGuardarAsistencia
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.net.ServerSocket
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

/** The attendance tab of CatequesisScreen through MainActivity against the stub server (seed: 2026-12-05 and -12 are Saturdays with marks). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h3000dp")
class CatequesisScreenTest {
    /**
     * Kept in a field only so that the RuleChain can wrap the Compose rule in it; the server
     * starts before each screen and stops after it.
     */
    private val stub = StubServerRule()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val reglas: RuleChain = RuleChain.outerRule(stub).around(compose)

    /**
     * Polls the condition for up to 15 seconds. hay is the usual condition and is true once any
     * node matches.
     */
    private fun esperar(condicion: () -> Boolean) = compose.waitUntil(15_000, condicion)
    private fun hay(m: SemanticsMatcher) = compose.onAllNodes(m).fetchSemanticsNodes().isNotEmpty()

    /**
     * Closed in cerrar, so that a screen with its SSE client and periodic reload does not run on
     * into the next case.
     */
    private var escenario: ActivityScenario<MainActivity>? = null

    @After
    fun cerrar() {
        escenario?.close()
    }

    private fun abrir(email: String, password: String) {
        iniciarSesion(email, password)
        escenario = ActivityScenario.launch(MainActivity::class.java)
        esperar { hay(hasText("Asistencia")) }
    }

    /**
     * Picks a date through the real dialog: it opens the dialog from the calendar icon, sets the
     * date, confirms, and then waits until the header shows that date.
     */
    private fun elegirFecha(fecha: String) {
        compose.onNodeWithContentDescription("Abrir calendario").performClick()
        compose.waitForIdle()
        val (a, m, d) = fecha.split("-").map { it.toInt() }
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePickerDialog counts months from zero, so month 12 of the string becomes 11 here.
            updateDate(a, m - 1, d)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // This is a substring match because the header shows more than the bare date.
        esperar { hay(hasText(fecha, substring = true)) }
    }

    /**
     * Clearing first makes each search replace the last one instead of appending to it. onNode
     * requires that the screen holds exactly one text field.
     */
    private fun buscar(texto: String) {
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performTextInput(texto)
    }

    /**
     * A count badge shows its label and number but takes no clicks, which tells it apart from the
     * clickable filter chip with the same label.
     */
    private fun badge(label: String, valor: Int) = hasText(label) and hasText("$valor") and !hasClickAction()

    /**
     * Reads one student's mark for the date straight from the server. Returns null when the body,
     * record, sheet or student entry is missing.
     */
    private fun estadoEnServidor(fecha: String, alumnoId: String) =
        runBlocking { RetrofitProvider.api.getAsistencias(fecha).body()?.registro?.planillas?.get(alumnoId) }

    @Test
    fun coordinadorVeLaListaDeTodasLasEtapasParaLaFecha() {
        abrir("coordinador@parroquia.example", "coord123")
        elegirFecha("2026-12-05")
        // With no stage or group chosen, the coordinator sees every row of the date, three present
        // and four unmarked.
        esperar { hay(badge("Presentes", 3)) && hay(badge("Sin Marcar", 4)) }
        compose.onNodeWithText("Amparo Celeste Arévalo Cubilla").assertExists()
        compose.onNodeWithText("Karen Olga Troche Villar").assertDoesNotExist() // dada de baja
    }

    @Test
    fun catequistaVeSoloSuGrupo() {
        abrir("martarecalde@correo.example", "marta123")
        elegirFecha("2026-12-12")
        // A catequista sees only their own group: three rows here, one in each state.
        esperar { hay(badge("Presentes", 1)) && hay(badge("Ausentes", 1)) && hay(badge("Sin Marcar", 1)) }
        compose.onNodeWithText("Amparo Celeste Arévalo Cubilla").assertExists()
        compose.onNodeWithText("Ulises Gerardo Penayo Rotela").assertDoesNotExist()
    }

    @Test
    fun presenteYAusenteSeGuardanYSeLeenTrasRecargar() {
        abrir("coordinador@parroquia.example", "coord123")
        elegirFecha("2026-12-05")
        esperar { hay(badge("Justificados", 1)) }
        buscar("Zulma")
        // Each click is awaited on the server before the next search, so both writes have landed
        // before the activity is closed.
        compose.onNodeWithText("✓ Pres").performClick()
        esperar { estadoEnServidor("2026-12-05", "CAT-C1-G1-2") == "PRESENTE" }
        buscar("Ulises")
        compose.onNodeWithText("✕ Aus").performClick()
        esperar { estadoEnServidor("2026-12-05", "CAT-C1-G1-1") == "AUSENTE" }

        // Relaunching drops all in-memory screen state, so the selected buttons checked below can
        // only come from the saved marks.
        escenario?.close()
        escenario = ActivityScenario.launch(MainActivity::class.java)
        elegirFecha("2026-12-05")
        // Waiting on the reloaded counts makes sure the assertions below run against the loaded
        // list, not an empty one.
        esperar { hay(badge("Presentes", 3)) && hay(badge("Ausentes", 2)) }
        buscar("Zulma")
        compose.onNodeWithText("✓ Pres").assertIsSelected()
        buscar("Ulises")
        compose.onNodeWithText("✕ Aus").assertIsSelected()
        // Only one state is selected per row, so the present button of the row marked absent must
        // be off.
        compose.onNodeWithText("✓ Pres").assertIsNotSelected()
    }

    @Test
    fun busquedaYFiltroAcotanLaListaYLasCuentasCoinciden() {
        abrir("coordinador@parroquia.example", "coord123")
        elegirFecha("2026-12-05")
        esperar { hay(badge("Presentes", 3)) }
        // Each row has one ✓ Pres button, so the button count equals the visible row count. Worked
        // counts: 9 unfiltered, 3 after the Presentes chip and 4 after Sin Marcar.
        compose.onAllNodesWithText("✓ Pres").assertCountEquals(9)
        compose.onNode(hasText("Presentes") and hasClickAction()).performClick()
        compose.onAllNodesWithText("✓ Pres").assertCountEquals(3)
        compose.onNode(hasText("Sin Marcar") and hasClickAction()).performClick()
        compose.onAllNodesWithText("✓ Pres").assertCountEquals(4)
        compose.onNode(hasText("Todos") and hasClickAction()).performClick()
        buscar("rotela")
        compose.onAllNodesWithText("✓ Pres").assertCountEquals(2)
        compose.onNode(hasText("Presentes") and hasClickAction()).performClick()
        compose.onAllNodesWithText("✓ Pres").assertCountEquals(1)
        compose.onNodeWithText("Ulises Gerardo Penayo Rotela").assertExists()
    }

    @Test
    fun flechasVanALaClaseAnteriorYSiguienteDeLaEtapa() {
        abrir("coordinador@parroquia.example", "coord123")
        elegirFecha("2026-12-05")
        esperar { hay(badge("Presentes", 3)) }
        // The arrows step through the stage's class days, not calendar days. The second step back
        // skips the day that fueraDeJornada shows as outside the schedule. After Confirmación II
        // is chosen, the back arrow follows that stage's days.
        compose.onNodeWithContentDescription("Próxima clase").performClick()
        esperar { hay(hasText("📅 Domingo 2026-12-06")) }
        compose.onNodeWithContentDescription("Clase anterior").performClick()
        compose.onNodeWithContentDescription("Clase anterior").performClick()
        esperar { hay(hasText("📅 Jueves 2026-12-03")) }
        compose.onNode(hasText("Confirmación II") and hasClickAction()).performClick()
        compose.onNodeWithContentDescription("Clase anterior").performClick()
        esperar { hay(hasText("📅 Sábado 2026-11-28")) }
    }

    @Test
    fun fueraDeJornadaElCoordinadorRegistraSesionExtraordinaria() {
        abrir("coordinador@parroquia.example", "coord123")
        // Waiting for a row first ensures the initial load has finished before the date changes.
        esperar { hay(hasText("Ulises Gerardo Penayo Rotela")) }
        elegirFecha("2026-12-04")
        compose.onNodeWithText("⛔ Día Fuera de Jornada Canónica").assertExists()
        // On a day outside the schedule, the mark buttons stay disabled until the coordinator
        // enables an extraordinary session.
        compose.onAllNodesWithText("✓ Pres").onFirst().assertIsNotEnabled()
        compose.onNodeWithText("🔓 Habilitar Jornada Extraordinaria").performClick()
        esperar { hay(hasText("Sesión registrada por Coordinación", substring = true)) }
        // The server itself must record the session as extraordinary, not just the screen.
        assertEquals(true, runBlocking { RetrofitProvider.api.getAsistencias("2026-12-04").body()?.sesion?.esExtraordinaria })
        compose.onNodeWithText("⛔ Día Fuera de Jornada Canónica").assertDoesNotExist()
    }

    @Test
    fun unEventoSseRecargaLaLista() {
        abrir("coordinador@parroquia.example", "coord123")
        // Today's date in the default locale, which is the date the screen opens on, since no date
        // is picked in this case.
        val hoy = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        esperar { hay(hasText("Bernardo Isaac Benegas Duré")) }
        buscar("Bernardo")
        compose.onNodeWithText("✓ Pres").assertIsNotSelected()
        // The mark is saved through the API as the catequista, bypassing this screen, so only a
        // server event can make the list show it.
        runBlocking {
            val item = ItemGuardarAsistencia(alumnoId = "CAT-C1-G2-6", estado = "PRESENTE", horaMarcacion = "18:00:00")
            assertTrue(RetrofitProvider.api.guardarAsistencias(GuardarAsistenciasRequest(hoy, "Confirmación I", listOf(item), "martarecalde@correo.example", "CATEQUISTA")).isSuccessful)
        }
        // The button turns selected only after the screen reloads in response to the event.
        esperar { hay(hasText("✓ Pres") and isSelected()) }
        // The screen logs each received event under its tag, and this message must end with the
        // event's name.
        assertTrue(ShadowLog.getLogsForTag("CatequesisScreen").any { it.msg.endsWith("asistencia_actualizada") })
    }

    @Test
    fun sseReconectaASuServidorHastaQueSeDetiene() {
        // A server that ends every stream at once, so each connection is followed by a reconnect.
        val servidor = ServerSocket(0)
        // The accept thread increments this counter and the test thread reads it, so it is atomic.
        val conexiones = AtomicInteger()
        // The thread is a daemon, so it cannot keep the JVM alive. Closing servidor at the end
        // makes the blocked accept throw, which ends the loop.
        thread(isDaemon = true) {
            while (true) servidor.accept().use {
                conexiones.incrementAndGet()
                // A 200 text/event-stream response with Content-Length 0 ends the stream right
                // after the headers, so each connection is closed at once.
                it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Type: text/event-stream\r\nContent-Length: 0\r\n\r\n".toByteArray())
            }
        }
        val sse = SseClient()
        sse.startListening("token", "http://127.0.0.1:${servidor.localPort}/")
        val limite = System.currentTimeMillis() + 15_000
        // Polls every 50 ms, for up to 15 seconds, until the first connection and one reconnect
        // have both arrived.
        while (conexiones.get() < 2 && System.currentTimeMillis() < limite) Thread.sleep(50)
        // The test expects the next reconnect to wait, so the count is still exactly two right
        // after the loop.
        assertEquals(2, conexiones.get())
        // The second stream has ended too and its reconnect waits; stopping cancels it.
        Thread.sleep(1_000)
        sse.stopListening()
        // Six seconds give a reconnect that stopping failed to cancel the time to show up as a
        // third connection; the count must stay at two.
        Thread.sleep(6_000)
        assertEquals(2, conexiones.get())
        servidor.close()
    }

    @Test
    fun recargarHaceUnaCargaVisible() {
        abrir("coordinador@parroquia.example", "coord123")
        esperar { hay(hasContentDescription("Sincronizado")) }
        // Freezing the clock holds the screen at the first frame after the click, before the load
        // can finish and bring the icon back.
        compose.mainClock.autoAdvance = false
        compose.onNodeWithContentDescription("Recargar datos").performClick()
        compose.mainClock.advanceTimeByFrame()
        // The periodic and SSE reloads are silent; only a full load swaps the sync icon for the spinner.
        compose.onNodeWithContentDescription("Sincronizado").assertDoesNotExist()
        compose.mainClock.autoAdvance = true
        // Letting the clock run again lets the load finish. Waiting for the icon keeps the case
        // from ending in the middle of a load.
        esperar { hay(hasContentDescription("Sincronizado")) }
    }

    @Test
    fun barraSuperiorCambiaTemaYCierraSesion() {
        abrir("coordinador@parroquia.example", "coord123")
        compose.onNodeWithContentDescription("Cambiar a modo oscuro").performClick()
        // The toggle's content description flips to the opposite mode once the theme has changed.
        esperar { hay(hasContentDescription("Cambiar a modo claro")) }
        compose.onNodeWithContentDescription("Cerrar sesión").performClick()
        // Logging out returns the app to the login screen.
        esperar { hay(hasText("Iniciar Sesión")) }
    }
}
