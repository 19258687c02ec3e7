/*
 * Follows a catequista's absence justification from the attendance card to the coordinator's
 * queue. The case picks a past class day and opens the dialog from the first "✏️ Just" button. It
 * checks that a blank reason is refused, then types a reason and attaches an image through a
 * gallery pick that the test itself answers. After sending, it reads the request back from the
 * server, uploaded bytes included. It finishes by logging in as the coordinator and finding the
 * request under Autorizaciones.
 */
package com.selbetro.parroquial

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.selbetro.parroquial.data.api.RetrofitProvider
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.util.Base64

/** A catequista justifies an absence from the attendance card's "✏️ Just" button. */
@RunWith(RobolectricTestRunner::class)
// Height only: a window wider than 320dp makes a Compose Dialog holding a text field never idle
// under Robolectric (robolectric/robolectric#8460).
@Config(qualifiers = "h1400dp")
class JustificacionTest {
    // Coroutines resume on the main thread, as on a device (see AutorizacionesTest).
    @OptIn(ExperimentalTestApi::class)
    private val compose = createEmptyComposeRule(StandardTestDispatcher())

    /**
     * The server rule wraps the Compose rule, so the server is up before the screen starts and
     * stops after it closes.
     */
    @get:Rule
    val reglas: RuleChain = RuleChain.outerRule(StubServerRule()).around(compose)

    /**
     * Image bytes decoded from base64; the uploaded evidence is compared against them byte for
     * byte.
     */
    private val png = Base64.getDecoder().decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="
    )

    private fun esperar(texto: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(texto).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Reads every justification from the server and keeps only those still marked PENDIENTE.
     */
    private fun pendientes() = runBlocking { RetrofitProvider.api.getJustificaciones().body()!!.filter { it.estado == "PENDIENTE" } }

    @Test
    fun catequistaEnviaJustificacionConFotoYQuedaPendiente() {
        iniciarSesion("lidia.garay.urbieta@correo.example", "lidia123")
        val escenario = ActivityScenario.launch(MainActivity::class.java)
        // 2026-12-12 is a past Saturday, a class day of Confirmación I, where "✏️ Just" is enabled.
        compose.waitUntil(20_000) { compose.onAllNodesWithContentDescription("Abrir calendario").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Abrir calendario").performClick()
        compose.waitForIdle()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // DatePickerDialog counts months from zero, so 11 is the twelfth month.
            updateDate(2026, 11, 12)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        esperar("Zulma Verónica Rotela Servín")
        // onFirst is used because every row has its own "✏️ Just" button, and the first row is
        // enough.
        compose.onAllNodesWithText("✏️ Just").onFirst().performClick()
        esperar("Justificar Inasistencia")

        // A blank reason is refused and nothing is sent.
        compose.onNodeWithText("Enviar Solicitud").performClick()
        assertEquals("⚠️ Redacte el motivo de la justificación", ShadowToast.getTextOfLatestToast())
        // The seed already holds one pending request, so a count still at 1 shows the blank reason
        // sent nothing.
        assertEquals(1, pendientes().size)

        compose.onNodeWithText("✎ Redactar Motivo").performTextInput("Reposo por gripe")
        val imagen = Uri.parse("content://com.selbetro.parroquial.test/evidencia.png")
        // The shadow content resolver serves these bytes for this URI, so the screen can read the
        // picked image.
        shadowOf(context().contentResolver).registerInputStreamSupplier(imagen) { ByteArrayInputStream(png) }
        compose.onNodeWithText("Galería").performClick()
        // The Galería click starts an ACTION_GET_CONTENT request for a result, and the test
        // answers it with the registered URI as the chosen file.
        escenario.onActivity { actividad ->
            val pedido = shadowOf(actividad).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, pedido.intent.action)
            shadowOf(actividad).receiveResult(pedido.intent, Activity.RESULT_OK, Intent().setData(imagen))
        }
        // The "Quitar foto" button appears only once the image is attached.
        compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("Quitar foto").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Enviar Solicitud").performClick()
        // The dialog closing is the sign that sending has finished.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Justificar Inasistencia").fetchSemanticsNodes().isEmpty() }

        // single also fails if this reason is not unique among the pending requests.
        val solicitud = pendientes().single { it.motivo == "Reposo por gripe" }
        assertEquals("Confirmación I", solicitud.etapa)
        // Downloads the stored evidence; its bytes must equal the picked image, which shows the
        // upload kept it unchanged.
        val subida = OkHttpClient().newCall(Request.Builder().url(solicitud.fotoEvidenciaUrl!!).build()).execute()
        assertArrayEquals(png, subida.body!!.bytes())

        // The coordinator finds it in the Autorizaciones tab.
        escenario.close()
        // A fresh login as the coordinator. The sub-tab count goes from the one seeded request to
        // two.
        iniciarSesion("coordinador@parroquia.example", "coord123")
        ActivityScenario.launch(MainActivity::class.java)
        esperar("Autorizaciones")
        compose.onNodeWithText("Autorizaciones").performClick()
        esperar("Justificaciones (2)")
        compose.onNodeWithText("Justificaciones (2)").performClick()
        esperar("Motivo: Reposo por gripe")
    }
}
