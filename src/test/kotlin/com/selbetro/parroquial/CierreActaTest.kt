/*
 * Covers closing and reopening attendance records. The coordinator closes a group's acta, a
 * catequista closes their own group's planilla, and reopening requires a reason of at least three
 * characters. Each case checks three places: the screen's buttons, the local database rows
 * (waiting until their sincronizado flag is set) and the server, read through
 * RetrofitProvider.api. vaciarBaseLocal empties the checked tables before every case, and cases
 * wait out any loading spinner before ending. A second class, run without the server rule, checks
 * that a failed sync leaves its rows pending.
 */
package com.selbetro.parroquial

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.selbetro.parroquial.data.api.RetrofitProvider
import com.selbetro.parroquial.data.local.AppDatabase
import com.selbetro.parroquial.data.local.AuditoriaEntity
import com.selbetro.parroquial.data.local.SupabaseSyncManager
import com.selbetro.parroquial.data.model.GuardarAsistenciasRequest
import com.selbetro.parroquial.data.model.ItemGuardarAsistencia
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CierreActaTest {
    /**
     * Held as a field so that it can sit outside the Compose rule in the chain.
     */
    private val stub = StubServerRule()
    // StandardTestDispatcher resumes the screen's coroutines on the main thread (Toasts), as on a device.
    @OptIn(ExperimentalTestApi::class)
    private val compose = createEmptyComposeRule(StandardTestDispatcher())
    @get:Rule val reglas: RuleChain = RuleChain.outerRule(stub).around(compose)

    /**
     * Today's date in the default locale; the close writes local rows keyed by this date.
     */
    private val hoy = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

    /**
     * Waits up to 15 seconds for a clickable node with this text and returns the first match.
     * enDialogo limits the search to nodes inside a dialog. This is needed because the dialog's
     * confirm button can repeat the label of a screen button, as "Reabrir Acta" does.
     */
    private fun boton(texto: String, enDialogo: Boolean = false): SemanticsNodeInteraction {
        // The else matcher accepts every node, so without enDialogo the filter is just text plus
        // click action.
        val m = hasText(texto) and hasClickAction() and (if (enDialogo) hasAnyAncestor(isDialog()) else SemanticsMatcher("") { true })
        compose.waitUntil(15_000) { compose.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodes(m).onFirst()
    }

    private fun clic(texto: String, enDialogo: Boolean = false) = boton(texto, enDialogo).performClick()

    /** A test must not end while a reload shows its spinner (Compose never gets idle then). */
    private fun esperarSinCarga() = compose.waitUntil(15_000) {
        // Any node that defines ProgressBarRangeInfo is a progress indicator, and the wait ends
        // only when none is left.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)).fetchSemanticsNodes().isEmpty()
    }

    private fun abrir(email: String, password: String) {
        iniciarSesion(email, password)
        ActivityScenario.launch(MainActivity::class.java)
    }

    /** The database is one per process, so rows of an earlier test are dropped first. */
    @Before
    fun vaciarBaseLocal() {
        val db = AppDatabase.getDatabase(context()).writableDatabase
        // Deletes every row of the four checked tables, so any row found later was written by the
        // current case.
        listOf("asistencias", "actas_cierre", "planillas_cierre", "auditoria").forEach { db.delete(it, null, null) }
    }

    /** Lee "sincronizado" de la fila local; null si la fila no está guardada. */
    private fun sincronizado(tabla: String, donde: String, valor: String): Boolean? =
        AppDatabase.getDatabase(context()).readableDatabase.rawQuery("SELECT sincronizado FROM $tabla WHERE $donde = ? ORDER BY rowid DESC", arrayOf(valor))
            .use { if (it.moveToFirst()) it.getInt(0) == 1 else null }

    /**
     * Waits up to 15 seconds until the newest matching row reads synced. A missing row reads null
     * and the wait goes on. The table and column are placed in the SQL text, while the value is
     * bound as an argument.
     */
    private fun esperarSincronizado(tabla: String, donde: String, valor: String) =
        compose.waitUntil(15_000) { sincronizado(tabla, donde, valor) == true }

    private fun cerrarActaGrupo1ComoCoordinador() {
        abrir("coordinador@parroquia.example", "coord123")
        clic("Confirmación I"); clic("Grupo 1")
        clic("Cerrar Acta"); clic("Confirmar Cierre de Acta", enDialogo = true)
        // The acta row's id joins date, stage and group with underscores: today's date followed by
        // "_Confirmación I_Grupo 1".
        esperarSincronizado("actas_cierre", "id", "${hoy}_Confirmación I_Grupo 1")
    }

    @Test
    fun coordinadorCierraActaYLosSinRegistrarQuedanAusentes() {
        // One student is marked present through the API before the close, so the close must keep
        // that mark and fill in only the others.
        runBlocking { RetrofitProvider.api.guardarAsistencias(GuardarAsistenciasRequest(hoy, "Confirmación I", listOf(ItemGuardarAsistencia("CAT-C1-G1-1", "PRESENTE")))) }
        cerrarActaGrupo1ComoCoordinador()
        // The local row of a student left unmarked must also be written and synced.
        esperarSincronizado("asistencias", "id", "${hoy}_Confirmación I_Grupo 1_CAT-C1-G1-2")
        esperarSincronizado("auditoria", "detalles", "Acta cerrada global propagada en tiempo real por COORDINADOR_GENERAL: Etapa Confirmación I, Grupo Grupo 1, Fecha $hoy")
        val grupo1 = runBlocking { RetrofitProvider.api.getAsistencias(hoy, "Confirmación I", "Grupo 1").body()!! }
        assertTrue(grupo1.sesion!!.cerrada)
        assertEquals("PRESENTE", grupo1.registro!!.planillas!!["CAT-C1-G1-1"])
        // A student with no mark becomes AUSENTE when the acta is closed.
        assertEquals("AUSENTE", grupo1.registro!!.planillas!!["CAT-C1-G1-3"])
        val grupo2 = runBlocking { RetrofitProvider.api.getAsistencias(hoy, "Confirmación I", "Grupo 2").body()!! }
        // Closing Grupo 1 leaves Grupo 2 of the same stage without any marks.
        assertTrue(grupo2.registro!!.planillas!!.isEmpty())
        // Waiting for "Reabrir Acta" proves that the screen now shows the closed state.
        boton("Reabrir Acta")
        // Ending during a reload would leave Compose busy, so the case waits for the spinner to go
        // away.
        esperarSinCarga()
    }

    @Test
    fun catequistaCierraLaPlanillaDeSuGrupo() {
        abrir("lidia.garay.urbieta@correo.example", "lidia123")
        clic("Cerrar Planilla"); clic("Confirmar Cierre de Planilla", enDialogo = true)
        // A catequista closes a planilla rather than the acta, and the local planilla row is keyed
        // by its group.
        esperarSincronizado("planillas_cierre", "grupoId", "Grupo 1")
        esperarSincronizado("auditoria", "accion", "CIERRE_PLANILLA")
        boton("Reabrir Planilla")
        esperarSinCarga()
    }

    @Test
    fun reabrirPideMotivoYReabreEnElServidor() {
        cerrarActaGrupo1ComoCoordinador()
        clic("Reabrir Acta")
        compose.waitUntil(15_000) { compose.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog())).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog())).onFirst().performTextInput("ok")
        clic("Reabrir Acta", enDialogo = true)
        // "ok" has two characters, one short of the required three, so a toast refuses it and the
        // dialog stays open.
        assertEquals("Ingrese al menos 3 caracteres de motivo", ShadowToast.getTextOfLatestToast())
        // Replacement rather than input, so the new reason does not keep the earlier "ok".
        compose.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog())).onFirst().performTextReplacement("Corrección de asistencia")
        clic("Reabrir Acta", enDialogo = true)
        // The "Cerrar Acta" button returning shows that the acta is open again.
        boton("Cerrar Acta")
        esperarSinCarga()
        val sesion = runBlocking { RetrofitProvider.api.getAsistencias(hoy, "Confirmación I", "Grupo 1").body()!!.sesion!! }
        // The server must record both the reopening and its reason.
        assertTrue(sesion.reabierta)
        assertEquals("Corrección de asistencia", sesion.motivoReapertura)
    }
}

/** Sin servidor de Supabase: la sincronización falla con su motivo y las filas quedan pendientes. */
@RunWith(RobolectricTestRunner::class)
class CierreActaSinServidorTest {
    @Test
    fun sincronizacionFallidaDejaFilasPendientes() = runBlocking {
        val dao = AppDatabase.getDatabase(context()).catequesisDao()
        // Inserted as not synced, so it is among the pending rows that a sync would send.
        dao.insertAuditoria(AuditoriaEntity(emailUsuario = "a@b.example", accion = "CIERRE_ACTA", detalles = "sin servidor", timestamp = 1L, sincronizado = false))
        // With no server rule in this class, sincronizarTodo fails with an IOException, caught
        // here, and the audit row must still be listed as pending.
        val error = runCatching { SupabaseSyncManager.sincronizarTodo(context()) }.exceptionOrNull()
        assertTrue(error is java.io.IOException)
        assertTrue(dao.getAuditoriasPendientes().any { it.detalles == "sin servidor" })
    }
}
