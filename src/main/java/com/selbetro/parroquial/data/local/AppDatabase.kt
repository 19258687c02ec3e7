/*
 * Local SQLite store for attendance marks, closure records and audit entries that still have to be
 * uploaded. getDatabase keeps one AppDatabase per process, and that instance owns a single
 * CatequesisDao. The DAO writes through escribir, which wraps each batch in one transaction on the
 * IO dispatcher. It reads the rows with sincronizado = 0 through pendientes. After a successful
 * upload, marcarSincronizados sets the flag, so those rows stop coming back. Boolean fields are
 * stored as 1/0 integers and read back with getInt(...) != 0.
 */
package com.selbetro.parroquial.data.local

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Base local de cierres y asistencias pendientes de subir. Las tablas llevan el nombre y las
 * columnas de las tablas de Supabase; sincronizado = 0 marca las filas aún no subidas.
 */
class AppDatabase private constructor(context: Context) : SQLiteOpenHelper(context, "parroquial_local.db", null, 1) {

    /**
     * Runs only when the database file does not exist yet. The column order in these statements
     * matters: the DAO queries with a null projection and reads the columns by position.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // Column positions 0..9 here are the positions AsistenciaEntity is rebuilt from in
        // getAsistenciasPendientes.
        db.execSQL("CREATE TABLE asistencias (id TEXT PRIMARY KEY, nombreCatecumeno TEXT, etapaId TEXT, grupoId TEXT, fecha TEXT, estado TEXT, registradoPor TEXT, timestamp INTEGER, sincronizado INTEGER, tipoSesionId TEXT)")
        db.execSQL("CREATE TABLE actas_cierre (id TEXT PRIMARY KEY, fecha TEXT, etapaId TEXT, grupoId TEXT, cerradoPor TEXT, timestampCierre INTEGER, sincronizado INTEGER)")
        db.execSQL("CREATE TABLE planillas_cierre (id TEXT PRIMARY KEY, fecha TEXT, etapaId TEXT, grupoId TEXT, cerradoPor TEXT, timestampCierre INTEGER, sincronizado INTEGER)")
        // This is the only table with an integer key that the database assigns.
        // marcarSincronizados still matches it with "id = ?" using the id converted to text.
        db.execSQL("CREATE TABLE auditoria (id INTEGER PRIMARY KEY AUTOINCREMENT, emailUsuario TEXT, accion TEXT, detalles TEXT, timestamp INTEGER, sincronizado INTEGER)")
    }

    /**
     * The version is 1 and this body is empty, so raising the version would leave the existing
     * tables unchanged.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Created while the helper is constructed, so each AppDatabase has exactly one DAO, and it is
     * tied to this helper.
     */
    private val dao = CatequesisDao(this)

    fun catequesisDao(): CatequesisDao = dao

    companion object {
        @Volatile
        private var instancia: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase =
            instancia ?: synchronized(this) {
                // Uses the application context, so the process-wide instance keeps no Activity
                // alive.
                instancia ?: AppDatabase(context.applicationContext).also { instancia = it }
            }
    }
}

/** Un reemplazo por clave: volver a cerrar la misma jornada sobrescribe la fila anterior. */
class CatequesisDao(private val db: AppDatabase) {

    /**
     * All rows go into one transaction. CONFLICT_REPLACE on id overwrites an existing row,
     * including its sincronizado flag. Example: re-saving an id already marked 1 with sincronizado
     * = false makes it pending again. If one insert throws, the whole list is rolled back.
     */
    suspend fun insertAll(lista: List<AsistenciaEntity>) = escribir { w ->
        lista.forEach { a ->
            w.insertWithOnConflict("asistencias", null, ContentValues().apply {
                put("id", a.id); put("nombreCatecumeno", a.nombreCatecumeno); put("etapaId", a.etapaId)
                put("grupoId", a.grupoId); put("fecha", a.fecha); put("estado", a.estado)
                put("registradoPor", a.registradoPor); put("timestamp", a.timestamp)
                put("sincronizado", a.sincronizado); put("tipoSesionId", a.tipoSesionId)
            }, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    suspend fun insertActaCierre(acta: ActaCierreEntity) = escribir { w ->
        w.insertWithOnConflict("actas_cierre", null, valoresCierre(acta.id, acta.fecha, acta.etapaId, acta.grupoId, acta.cerradoPor, acta.timestampCierre, acta.sincronizado), SQLiteDatabase.CONFLICT_REPLACE)
    }

    suspend fun insertPlanillaCierre(planilla: PlanillaCierreEntity) = escribir { w ->
        w.insertWithOnConflict("planillas_cierre", null, valoresCierre(planilla.id, planilla.fecha, planilla.etapaId, planilla.grupoId, planilla.cerradoPor, planilla.timestampCierre, planilla.sincronizado), SQLiteDatabase.CONFLICT_REPLACE)
    }

    /**
     * No id is put, so AUTOINCREMENT assigns a new one. Every call adds a row; nothing is
     * replaced.
     */
    suspend fun insertAuditoria(auditoria: AuditoriaEntity) = escribir { w ->
        w.insert("auditoria", null, ContentValues().apply {
            put("emailUsuario", auditoria.emailUsuario); put("accion", auditoria.accion)
            put("detalles", auditoria.detalles); put("timestamp", auditoria.timestamp)
            put("sincronizado", auditoria.sincronizado)
        })
    }

    suspend fun getAsistenciasPendientes(): List<AsistenciaEntity> = pendientes("asistencias") { c ->
        AsistenciaEntity(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getLong(7), c.getInt(8) != 0, c.getString(9))
    }

    suspend fun getActasCierrePendientes(): List<ActaCierreEntity> = pendientes("actas_cierre") { c ->
        ActaCierreEntity(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getLong(5), c.getInt(6) != 0)
    }

    suspend fun getPlanillasCierrePendientes(): List<PlanillaCierreEntity> = pendientes("planillas_cierre") { c ->
        PlanillaCierreEntity(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getLong(5), c.getInt(6) != 0)
    }

    suspend fun getAuditoriasPendientes(): List<AuditoriaEntity> = pendientes("auditoria") { c ->
        AuditoriaEntity(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getLong(4), c.getInt(5) != 0)
    }

    /** tabla es una de las cuatro tablas de arriba; los ids van como parámetros. */
    suspend fun marcarSincronizados(tabla: String, ids: List<String>) = escribir { w ->
        val valores = ContentValues().apply { put("sincronizado", true) }
        // One update per id, all inside the same transaction. An id with no row updates nothing.
        // The table name goes into the SQL as given, and only the id is bound.
        ids.forEach { w.update(tabla, valores, "id = ?", arrayOf(it)) }
    }

    /**
     * Shared by actas_cierre and planillas_cierre because both tables have the same seven columns.
     */
    private fun valoresCierre(id: String, fecha: String, etapaId: String, grupoId: String, cerradoPor: String, timestampCierre: Long, sincronizado: Boolean) =
        ContentValues().apply {
            put("id", id); put("fecha", fecha); put("etapaId", etapaId); put("grupoId", grupoId)
            put("cerradoPor", cerradoPor); put("timestampCierre", timestampCierre); put("sincronizado", sincronizado)
        }

    /**
     * Commits only if bloque returns normally. On an exception, setTransactionSuccessful is
     * skipped, endTransaction rolls back, and the exception reaches the caller.
     */
    private suspend fun escribir(bloque: (SQLiteDatabase) -> Unit) = withContext(Dispatchers.IO) {
        val w = db.writableDatabase
        w.beginTransaction()
        try {
            bloque(w)
            w.setTransactionSuccessful()
        } finally {
            w.endTransaction()
        }
    }

    private suspend fun <T> pendientes(tabla: String, leer: (Cursor) -> T): List<T> = withContext(Dispatchers.IO) {
        // Filters on sincronizado = 0. use closes the cursor even if leer throws, and rows are
        // returned in cursor order.
        db.readableDatabase.query(tabla, null, "sincronizado = ?", arrayOf("0"), null, null, null).use { c ->
            buildList { while (c.moveToNext()) add(leer(c)) }
        }
    }
}
