/*
 * Robolectric UI tests walk a student's withdrawal through the Verificación tab against one stub
 * server per test. In one test a catechist requests the withdrawal and a coordinator confirms it.
 * In the other a coordinator withdraws the student directly in two steps and then reactivates
 * them. Each round logs in through iniciarSesion, launches MainActivity, opens the tab and filters
 * by CI. It then works the buttons and dialogs and waits for the card to show the state the stub
 * recorded.
 */
package com.selbetro.parroquial

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Issue 8, Verificación half: withdrawal request, its confirmation, direct withdrawal and reactivation. */
@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "h891dp") // no width: robolectric#8460 (a dialog with a text field never idles)
class VerificacionTest {
    /**
     * Outer rule, so the server is running and any old session is cleared before the Compose rule
     * and the activity start.
     */
    private val stub = StubServerRule()
    // StandardTestDispatcher resumes the screen's coroutines on the main thread (Toasts), as on a device.
    private val compose = createEmptyComposeRule(StandardTestDispatcher())

    @get:Rule
    val reglas: RuleChain = RuleChain.outerRule(stub).around(compose)

    /** Opens the Verificación tab as the given user and narrows the list to one student by CI. */
    private fun abrirVerificacion(email: String, password: String, cedula: String): ActivityScenario<MainActivity> {
        // The session is stored before launch, so the app opens past login as this user.
        iniciarSesion(email, password)
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        esperar("Verificación")
        compose.onNodeWithText("Verificación").performClick()
        // onNode needs exactly one matching node, so the tab must show a single text field at this
        // point.
        compose.onNode(hasSetTextAction()).performTextInput(cedula)
        // Substring match, since the card holds more text around the CI.
        esperar("CI: $cedula", substring = true)
        return scenario
    }

    private fun esperar(texto: String, substring: Boolean = false) = compose.waitUntil(20_000) {
        compose.onAllNodesWithText(texto, substring = substring).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Limited to nodes inside a dialog, because the dialog's "Reactivar" button shares its text
     * with the card's button, and onNode fails when more than one node matches.
     */
    private fun enDialogo(texto: String) = compose.onNode(hasText(texto) and hasAnyAncestor(isDialog()))

    @Test
    fun catequistaPideBajaYCoordinadorLaConfirma() {
        // use closes the scenario at the end of the block, so the coordinator's launch below
        // starts a new activity against the same stub data.
        abrirVerificacion("lidia.garay.urbieta@correo.example", "lidia123", "5100201").use {
            compose.onNodeWithText("⚠️ Pedir Baja").performClick()
            compose.onNode(hasText("Motivo pastoral") and hasSetTextAction()).performTextInput("Se mudó de ciudad")
            enDialogo("Solicitar").performClick()
            // The stub saved the request's reason and the requesting user, and the card has to
            // show both.
            esperar("Baja solicitada por lidia.garay.urbieta@correo.example: Se mudó de ciudad")
        }

        abrirVerificacion("coordinador@parroquia.example", "coord123", "5100201").use {
            compose.onNodeWithText("✅ Dictaminar y Confirmar Baja").performClick()
            // The confirmation dialog has to quote the reason the catechist gave in the first
            // half.
            enDialogo("Motivo del Catequista: Se mudó de ciudad").assertExists()
            compose.onNode(hasText("Resolución") and hasSetTextAction()).performTextInput("Aprobada")
            enDialogo("Confirmar").performClick()
            esperar("DADO DE BAJA", substring = true)
            compose.onNodeWithText("Aprobada", substring = true).assertExists()
        }
    }

    @Test
    fun coordinadorDaBajaDirectaEnDosPasosYReactiva() {
        abrirVerificacion("coordinador@parroquia.example", "coord123", "5100203").use {
            compose.onNodeWithText("🚫 Dar de Baja (Doble Conf.)").performClick()
            compose.onNode(hasText("Motivo de la baja") and hasSetTextAction()).performTextInput("Deserción reiterada")
            enDialogo("Continuar").performClick()
            // The final button must stay disabled until the explicit confirmation is ticked.
            enDialogo("Dar de baja").assertIsNotEnabled()
            enDialogo("Confirmo expresamente la baja definitiva del listado.").performClick()
            enDialogo("Dar de baja").assertIsEnabled().performClick()
            esperar("DADO DE BAJA", substring = true)

            compose.onNodeWithText("Reactivar").performClick()
            enDialogo("Reactivar").performClick()
            // The direct-withdrawal button returning shows the student is active again.
            esperar("🚫 Dar de Baja (Doble Conf.)")
        }
    }
}
