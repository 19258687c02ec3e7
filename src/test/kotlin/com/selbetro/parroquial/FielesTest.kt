/*
 * Tests the Fieles directory tab as the coordinator: filtering by stage and group, a member's
 * detail and its photo, the WhatsApp action, and withdrawing and reinstating a member. abrirFieles
 * logs in, launches MainActivity and switches to the tab, then returns the scenario, which each
 * case closes with use. Searches go through the single text field on screen. Checks that depend on
 * a reload are retried with waitUntil. Started activities are read from the Robolectric shadow of
 * the application.
 */
package com.selbetro.parroquial

import android.app.Application
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Issue 8, Fieles half: the member directory tab, its detail modal and the WhatsApp action. */
@OptIn(ExperimentalTestApi::class)
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "h891dp") // no width: robolectric#8460 (a dialog with a text field never idles)
class FielesTest {
    /**
     * Held as a field for the RuleChain, which starts it before the Compose rule and stops it
     * after.
     */
    private val stub = StubServerRule()
    // StandardTestDispatcher resumes the screen's coroutines on the main thread (Toasts), as on a device.
    private val compose = createEmptyComposeRule(StandardTestDispatcher())

    @get:Rule
    val reglas: RuleChain = RuleChain.outerRule(stub).around(compose)

    /** Opens the Fieles tab as the coordinator; the caller closes the activity (use) when done. */
    private fun abrirFieles(): ActivityScenario<MainActivity> {
        iniciarSesion("coordinador@parroquia.example", "coord123")
        val escenario = ActivityScenario.launch(MainActivity::class.java)
        esperar("Fieles")
        compose.onNodeWithText("Fieles").performClick()
        // Waiting for a known member row confirms that the list has loaded before the tab is used.
        esperar("Ulises Gerardo Penayo Rotela")
        return escenario
    }

    private fun esperar(texto: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(texto).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Replaces the field's whole text, so each search stands on its own.
     */
    private fun buscar(texto: String) = compose.onNode(hasSetTextAction()).performTextReplacement(texto)

    /**
     * Opens a member's detail, checks for the text and closes the detail again. It must close on
     * every call, because waitUntil may call it many times.
     */
    private fun fichaMuestra(nombre: String, texto: String): Boolean {
        compose.onNodeWithText(nombre).performClick()
        val visto = compose.onAllNodesWithText(texto).fetchSemanticsNodes().isNotEmpty()
        compose.onNodeWithContentDescription("Cerrar").performClick()
        return visto
    }

    @Test
    fun listaFiltraPorEtapaYGrupoYAbreFicha() {
        abrirFieles().use {
            compose.onNodeWithText("Confirmación I").performClick()
            compose.onNodeWithText("Grupo 2").performClick()
            esperar("3 fieles en el directorio")
            compose.onNodeWithText("Ulises Gerardo Penayo Rotela").assertDoesNotExist()

            compose.onNodeWithText("Amparo Celeste Arévalo Cubilla").performClick()
            esperar("CATEQUISTA ASIGNADO(A)")
            compose.onNodeWithText("Marta Gloria Recalde Santacruz").assertExists()
            // The photo in the detail zooms to the full-screen view; closing it returns to the detail.
            compose.onAllNodesWithContentDescription("Foto de Amparo Celeste Arévalo Cubilla").onLast().performClick()
            compose.onNodeWithContentDescription("Cerrar foto").performClick()
            compose.onNodeWithText("CATEQUISTA ASIGNADO(A)").assertExists()
        }
    }

    @Test
    fun whatsAppAbreWaMeYSinTelefonoNoAbreNada() {
        abrirFieles().use {
            val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
            // Drains any activities started earlier, so the next read sees only what the click
            // starts.
            while (app.nextStartedActivity != null) Unit

            compose.onNodeWithContentDescription("WhatsApp de Ulises Gerardo Penayo Rotela").performClick()
            // The button starts a view intent whose URI is built from the member's stored phone
            // digits.
            assertEquals("https://wa.me/595982100201", app.nextStartedActivity.dataString)

            // Stored with its country code: "+595 984 100208".
            buscar("4100208")
            compose.onNodeWithContentDescription("WhatsApp de Aurora Pilar Quintana").performClick()
            assertEquals("https://wa.me/595984100208", app.nextStartedActivity.dataString)

            // Searching by phone digits narrows the list to this member, and clicking the button
            // starts no activity.
            buscar("5100203")
            compose.onNodeWithContentDescription("WhatsApp de Federico Blas Servín Troche").performClick()
            assertNull(app.nextStartedActivity)
        }
    }

    @Test
    fun fichaDaDeBajaYReincorporaAlFiel() {
        abrirFieles().use {
            buscar("5100202")
            compose.onNodeWithText("Zulma Verónica Rotela Servín").performClick()
            compose.onNodeWithText("Aplicar Baja Definitiva").performClick()
            // Withdrawal needs a formal reason typed into the dialog before "Ejecutar Baja".
            compose.onNode(hasText("Motivo formal de baja") and hasSetTextAction()).performTextInput("Traslado")
            compose.onNodeWithText("Ejecutar Baja").performClick()
            compose.onNodeWithContentDescription("Cerrar").performClick()

            // Reopened after the reload, the record offers reincorporation; after it, withdrawal again.
            compose.waitUntil(20_000) { fichaMuestra("Zulma Verónica Rotela Servín", "Reincorporar a Fiel") }
            compose.onNodeWithText("Zulma Verónica Rotela Servín").performClick()
            compose.onNodeWithText("Reincorporar a Fiel").performClick()
            compose.onNodeWithText("Reincorporar").performClick()
            compose.onNodeWithContentDescription("Cerrar").performClick()
            // After reinstatement, the detail offers withdrawal again; the check is retried until
            // the reload shows it.
            compose.waitUntil(20_000) { fichaMuestra("Zulma Verónica Rotela Servín", "Aplicar Baja Definitiva") }
        }
    }
}
