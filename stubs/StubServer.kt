// Stand-in for the parish server (REST api/… and the SSE stream api/realtime/stream), for the Google
// sign-in redirect (api/auth/google/oauth) and for the Supabase REST tables (rest/v1/<table>).
// It keeps real in-memory state, seeded from stubs/seed.json (or the file named by -Dstub.seed).
package stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class StubServer(private val port: Int) {
    private val gson = Gson()
    private val seed = JsonParser.parseString(
        (System.getProperty("stub.seed")?.let(::File) ?: File("stubs/seed.json")).readText()
    ).asJsonObject
    private val usuarios = seed.lista("usuarios")
    private val alumnos = seed.lista("alumnos")
    private val justificaciones = seed.lista("justificaciones")
    private val reaperturas = seed.lista("reaperturas")
    private val diasClase = seed.get("diasClasePorEtapa")
    private val marcas = HashMap<String, LinkedHashMap<String, JsonObject>>() // fecha -> alumnoId -> detalle
    private val actas = LinkedHashMap<String, JsonObject>() // "fecha|etapa|grupo" (grupo null = whole stage)
    private val extraordinarias = HashSet<String>() // "fecha|etapa"
    private val archivos = HashMap<String, Pair<String, ByteArray>>() // name -> (content type, bytes)
    private val tablas = HashMap<String, MutableList<JsonObject>>()
    private val streams = mutableListOf<OutputStream>()
    private val supabaseKey = System.getProperty("stub.supabase.key", "stub-anon-key")
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    init {
        seed.lista("asistencias").forEach { marcar(it.s("fecha")!!, it.s("alumnoId")!!, it.s("estado")!!, null, it.s("marcadoPor"), null) }
        seed.lista("actas").forEach { cerrar(it.s("fecha")!!, it.s("etapa"), it.s("grupo"), it.s("cerradoPor"), it.s("cerradaEn")!!) }
        seed.getAsJsonObject("archivos").entrySet().forEach { (nombre, a) ->
            archivos[nombre] = a.asJsonObject.s("tipo")!! to Base64.getMimeDecoder().decode(a.asJsonObject.s("contenidoBase64"))
        }
    }

    fun start() {
        executor = Executors.newCachedThreadPool()
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { ex -> atender(ex) }
            setExecutor(executor)
            start()
        }
    }

    fun stop() {
        synchronized(streams) { streams.forEach { runCatching { it.close() } }; streams.clear() }
        server?.stop(0)
        executor?.shutdownNow()
    }

    private fun atender(ex: HttpExchange) {
        try {
            val ruta = ex.requestURI.path.removeSuffix("/")
            val q = (ex.requestURI.rawQuery ?: "").split("&").filter { it.isNotEmpty() }.associate {
                URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
            }
            val host = "http://" + (ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port")
            when {
                ruta == "/api/realtime/stream" -> abrirStream(ex)
                ruta == "/api/auth/google/oauth" -> oauth(ex, q["email"], q["state"])
                ruta.startsWith("/rest/v1/") -> supabase(ex, ruta.removePrefix("/rest/v1/"))
                ex.requestMethod == "GET" && ruta.startsWith("/api/upload/") -> synchronized(this) { archivos[ruta.substringAfterLast('/')] }
                    ?.let { enviar(ex, 200, it.second, it.first) } ?: json(ex, 404, error("Archivo no encontrado"))
                else -> {
                    val texto = ex.requestBody.reader().readText()
                    val body = if (texto.isBlank()) JsonObject() else JsonParser.parseString(texto).asJsonObject
                    val (status, respuesta) = synchronized(this) { api(ex.requestMethod + " " + ruta, q, body, host) }
                    json(ex, status, respuesta)
                }
            }
        } catch (e: Exception) {
            runCatching { json(ex, 400, error(e.toString())) }
        }
    }

    private fun api(ruta: String, q: Map<String, String>, b: JsonObject, host: String): Pair<Int, Any> = when (ruta) {
        "POST /api/auth/login" -> {
            val email = (b.s("email") ?: b.s("usuario") ?: b.s("username") ?: "").trim()
            val u = usuario(email)
            when {
                u == null -> 200 to mapOf("success" to false, "error" to "Usuario no registrado: $email")
                u.s("password") != (b.s("password") ?: b.s("contrasena")) -> 200 to mapOf("success" to false, "error" to "Contraseña incorrecta")
                else -> 200 to mapOf("success" to true, "token" to "stub-${UUID.randomUUID()}", "usuario" to publico(u), "message" to "Bienvenido/a ${u.s("nombre")}")
            }
        }
        "GET /api/territorio" -> {
            val activas = q["activas"] != "false"
            fun filtrar(k: String) = seed.lista(k).filter { !activas || it.get("habilitada_sgp")?.asBoolean != false }
            200 to mapOf("success" to true, "parroquias" to filtrar("parroquias"), "capillas" to filtrar("capillas"))
        }
        "GET /api/app/version" -> 200 to seed.getAsJsonObject("version").deepCopy().apply { addProperty("success", true) }
        "GET /api/catequesis/alumnos" -> {
            val catequista = q["catequista"]?.let { c -> usuario(c)?.s("nombre") ?: c }
            200 to alumnos.filter { enFiltro(it, q["etapa"], q["grupo"]) && (catequista == null || it.s("catequista") == catequista) }.map { a ->
                val estados = marcas.values.mapNotNull { it[a.s("id")]?.s("estado") }
                a.deepCopy().apply {
                    a.s("fotoUrl")?.let { if (it.startsWith("/")) addProperty("fotoUrl", host + it) }
                    addProperty("totalPresentes", estados.count { it == "PRESENTE" })
                    addProperty("totalAusentes", estados.count { it == "AUSENTE" })
                    addProperty("totalJustificados", estados.count { it == "JUSTIFICADO" })
                }
            }
        }
        "PUT /api/catequesis/alumnos" -> {
            val id = b.s("id") ?: b.s("personaId")
            val a = alumnos.find { it.s("id") == id } ?: alumnos.find { b.s("cedula") != null && it.s("cedula") == b.s("cedula") }
            val accion = b.s("accion")
            val cambios = when (accion) {
                "SOLICITAR_BAJA" -> arrayOf("solicitudBajaPendiente" to true, "motivoSolicitudBaja" to b.s("motivoBaja"), "solicitadoPor" to b.s("usuario"))
                "DAR_BAJA" -> arrayOf("estado" to "BAJA", "motivoBaja" to b.s("motivoBaja"), "fechaBaja" to LocalDate.now().toString(),
                    "bajaLogica" to true, "solicitudBajaPendiente" to false)
                "REINSERTAR" -> arrayOf("estado" to "ACTIVO", "motivoBaja" to null, "fechaBaja" to null, "bajaLogica" to false,
                    "solicitudBajaPendiente" to false, "motivoSolicitudBaja" to null, "solicitadoPor" to null)
                else -> null
            }
            if (a == null) 404 to error("Alumno no encontrado: $id")
            else if (cambios == null) 400 to error("Acción desconocida: $accion")
            else {
                a.poner(*cambios)
                emitir("sync_alumno", mapOf("id" to a.s("id"), "accion" to accion))
                200 to mapOf("success" to true, "message" to "Alumno actualizado: $accion")
            }
        }
        "GET /api/catequesis/asistencias" -> {
            val fecha = q["fecha"]!!
            val etapa = norm(q["etapa"]); val grupo = norm(q["grupo"])
            val ids = alumnos.filter { enFiltro(it, etapa, grupo) }.map { it.s("id") }.toSet()
            val detalles = marcas[fecha].orEmpty().values.filter { it.s("alumnoId") in ids }
            val acta = acta(fecha, etapa, grupo)
            val cerrada = acta?.get("cerrada")?.asBoolean == true
            val reabierta = acta?.get("reabierta")?.asBoolean == true
            val sesion = mapOf("id" to clave(fecha, etapa, grupo), "cerrada" to cerrada, "cerradaEn" to acta?.s("cerradaEn"), "reabierta" to reabierta,
                "motivoReapertura" to acta?.s("motivoReapertura"),
                "esExtraordinaria" to extraordinarias.any { it == "$fecha|$etapa" || (etapa == null && it.startsWith("$fecha|")) })
            val actasPorGrupo = actas.values.filter { it.s("fecha") == fecha && (etapa == null || it.s("etapa") == etapa) && it.s("grupo") != null }
                .associate { it.s("grupo") to it }
            200 to mapOf("success" to true, "fecha" to fecha, "diasClasePorEtapa" to diasClase, "sesion" to sesion, "actasPorGrupo" to actasPorGrupo,
                "registro" to mapOf("fecha" to fecha, "etapa" to etapa, "estaCargada" to detalles.isNotEmpty(), "cerrada" to cerrada, "reabierta" to reabierta,
                    "motivoReapertura" to acta?.s("motivoReapertura"), "planillas" to detalles.associate { it.s("alumnoId") to it.s("estado") }, "detalles" to detalles))
        }
        "POST /api/catequesis/asistencias" -> {
            val fecha = b.s("fecha")!!
            val ids = b.getAsJsonArray("asistencias").map { it.asJsonObject }.map { i ->
                marcar(fecha, (i.s("alumnoId") ?: i.s("catecumenoId"))!!, i.s("estado")!!, i.s("horaMarcacion") ?: i.s("hora"),
                    b.s("marcadoPor") ?: b.s("usuario"), i.s("observaciones"))
            }
            emitir("asistencia_actualizada", mapOf("fecha" to fecha, "etapa" to b.s("etapa"), "alumnos" to ids))
            200 to mapOf("success" to true, "message" to "${ids.size} asistencia(s) guardada(s)")
        }
        "POST /api/catequesis/sesiones" -> {
            extraordinarias += "${b.s("fecha")!!}|${norm(b.s("etapa"))}"
            emitir("sync_sesion_extraordinaria", mapOf("fecha" to b.s("fecha"), "etapa" to b.s("etapa"), "actividadTema" to b.s("actividadTema")))
            200 to mapOf("success" to true, "message" to "Sesión extraordinaria registrada")
        }
        "POST /api/catequesis/sesiones/cerrar" -> {
            cerrar(b.s("fecha")!!, b.s("etapa"), b.s("grupo"), b.s("usuario"), Instant.now().toString())
            200 to mapOf("success" to true, "message" to "Acta cerrada")
        }
        "POST /api/catequesis/sesiones/reabrir" -> {
            val acta = acta(b.s("fecha")!!, norm(b.s("etapa")), norm(b.s("grupo")))
            if (acta == null || acta.get("cerrada")?.asBoolean != true) 409 to mapOf("success" to false, "message" to "No hay un acta cerrada para esa fecha")
            else {
                reabrir(acta, b.s("motivo"), b.s("usuario"))
                200 to mapOf("success" to true, "message" to "Acta reabierta")
            }
        }
        "GET /api/catequesis/justificaciones" -> 200 to justificaciones.map { j ->
            j.deepCopy().apply { j.s("fotoEvidenciaUrl")?.let { if (it.startsWith("/")) addProperty("fotoEvidenciaUrl", host + it) } }
        }
        "POST /api/catequesis/justificaciones" -> when (b.s("action")) {
            "CREAR" -> {
                val s = b.getAsJsonObject("solicitud").deepCopy()
                if (s.s("id").isNullOrBlank()) s.addProperty("id", "JUS-${justificaciones.size + 1}")
                s.poner("estado" to "PENDIENTE", "fechaSolicitud" to (s.s("fechaSolicitud") ?: ahora()))
                justificaciones += s
                emitir("justificacion_solicitada", s)
                200 to mapOf("success" to true, "message" to "Solicitud de justificación enviada")
            }
            "RESOLVER" -> {
                val r = b.getAsJsonObject("resolucion")
                val j = justificaciones.find { it.s("id") == r.s("id") }
                if (j == null) 404 to error("Justificación no encontrada")
                else {
                    j.poner("estado" to r.s("estado"), "resueltoPor" to r.s("resueltoPor"), "motivoResolucion" to r.s("motivoResolucion"), "fechaResolucion" to ahora())
                    if (r.s("estado") == "APROBADA") marcar(j.s("fechaClase")!!, j.s("alumnoId")!!, "JUSTIFICADO", null, r.s("resueltoPor"), j.s("motivo"))
                    emitir("justificacion_resuelta", j)
                    200 to mapOf("success" to true, "message" to "Justificación ${r.s("estado")}")
                }
            }
            else -> 400 to error("Acción desconocida: ${b.s("action")}")
        }
        "GET /api/catequesis/reaperturas" -> 200 to mapOf("success" to true, "solicitudes" to reaperturas)
        "POST /api/catequesis/reaperturas" -> {
            val r = b.getAsJsonObject("resolucion")
            val s = reaperturas.find { it.s("id") == r?.s("id") }
            if (b.s("action") != "RESOLVER" || s == null) 404 to error("Solicitud de reapertura no encontrada")
            else {
                s.poner("estado" to r.s("estado"), "resueltoPor" to r.s("resueltoPor"), "fechaResolucion" to ahora())
                if (r.s("estado")!!.startsWith("APROBAD")) {
                    val horas = Regex("\\d+").find(r.s("duracionConcedida") ?: "")?.value?.toLong() ?: 2
                    s.poner("duracionConcedida" to r.s("duracionConcedida"), "expiraEn" to Instant.now().plus(Duration.ofHours(horas)).toString())
                    val f = s.s("fechaClase")!!; val e = norm(s.s("etapa")); val g = norm(s.s("grupo"))
                    reabrir(acta(f, e, g) ?: JsonObject().poner("fecha" to f, "etapa" to e, "grupo" to g).also { actas[clave(f, e, g)] = it },
                        s.s("motivo"), r.s("resueltoPor"))
                } else {
                    s.poner("motivoRechazo" to r.s("motivoRechazo"))
                    emitir("sync_reapertura_rechazada", s)
                }
                200 to mapOf("success" to true, "message" to "Solicitud ${r.s("estado")}")
            }
        }
        "POST /api/upload" -> {
            val nombre = "${archivos.size + 1}-" + (b.s("nombre") ?: "archivo").replace(Regex("[^A-Za-z0-9._-]"), "_")
            archivos[nombre] = (b.s("tipo") ?: "application/octet-stream") to
                Base64.getMimeDecoder().decode(b.s("contenidoBase64")!!.substringAfter("base64,"))
            200 to mapOf("success" to true, "url" to "$host/api/upload/$nombre")
        }
        else -> 404 to error("No existe $ruta")
    }

    // --- state changes shared by the API, the seed and the Supabase tables ---

    private fun marcar(fecha: String, alumnoId: String, estado: String, hora: String?, por: String?, obs: String?): String {
        val a = alumnos.find { it.s("id") == alumnoId }
        marcas.getOrPut(fecha) { LinkedHashMap() }[alumnoId] = JsonObject().poner(
            "alumnoId" to alumnoId, "cedula" to a?.s("cedula"), "nombre" to a?.let(::nombreCompleto), "grupo" to a?.s("grupo"), "etapa" to a?.s("etapa"),
            "estado" to estado, "horaMarcacion" to hora, "marcadoPor" to por, "observaciones" to obs
        )
        return alumnoId
    }

    private fun cerrar(fecha: String, etapa: String?, grupo: String?, por: String?, en: String) {
        val e = norm(etapa); val g = norm(grupo)
        actas[clave(fecha, e, g)] = JsonObject().poner("fecha" to fecha, "etapa" to e, "grupo" to g, "cerrada" to true, "cerradoPor" to por,
            "cerradaEn" to en, "reabierta" to false)
        emitir("acta_cerrada", actas[clave(fecha, e, g)]!!)
    }

    private fun reabrir(acta: JsonObject, motivo: String?, por: String?) {
        acta.poner("reabierta" to true, "motivoReapertura" to motivo, "reabiertoPor" to por)
        emitir("acta_reabierta", acta)
    }

    private fun acta(fecha: String, etapa: String?, grupo: String?) = actas[clave(fecha, etapa, grupo)] ?: actas[clave(fecha, etapa, null)]

    // --- Supabase REST tables (PostgREST-like: POST rows, GET them back) ---

    private fun supabase(ex: HttpExchange, tabla: String) {
        val auth = ex.requestHeaders.getFirst("Authorization")
        if (ex.requestHeaders.getFirst("apikey") != supabaseKey || (auth != null && auth != "Bearer $supabaseKey"))
            return json(ex, 401, mapOf("message" to "Invalid API key"))
        if (tabla !in listOf("asistencias", "actas_cierre", "planillas_cierre", "auditoria"))
            return json(ex, 404, mapOf("message" to "relation \"public.$tabla\" does not exist"))
        // GET returns every stored row of the table and ignores the query string. PostgREST
        // instead filters, selects columns and orders by query parameters such as select= or
        // column=eq.value, so a caller relying on those gets all rows here.
        if (ex.requestMethod == "GET") return json(ex, 200, synchronized(this) { tablas[tabla].orEmpty().toList() })
        val cuerpo = JsonParser.parseString(ex.requestBody.reader().readText())
        val filas = if (cuerpo.isJsonArray) cuerpo.asJsonArray.map { it.asJsonObject } else listOf(cuerpo.asJsonObject)
        synchronized(this) { filas.forEach { guardarFila(tabla, it) } }
        json(ex, 201, filas)
    }

    private fun guardarFila(tabla: String, f: JsonObject) {
        val lista = tablas.getOrPut(tabla) { mutableListOf() }
        f.c("id")?.let { id -> lista.removeAll { it.c("id") == id } }
        lista += f
        val etapa = norm(f.c("etapaId")); val grupo = norm(f.c("grupoId"))
        when (tabla) {
            "actas_cierre", "planillas_cierre" ->
                cerrar(f.c("fecha")!!, etapa, grupo, f.c("cerradoPor"), Instant.ofEpochMilli(f.c("timestampCierre")!!.toLong()).toString())
            "asistencias" -> if (f.c("estado") == "E" || f.c("estado") == "AUSENTE") {
                val nombre = f.c("nombreCatecumeno")
                val a = alumnos.find { enFiltro(it, etapa, grupo) && (nombreCompleto(it) == nombre || it.s("nombres") == nombre) } ?: return
                val fecha = f.c("fecha")!!
                marcar(fecha, a.s("id")!!, "AUSENTE", null, f.c("registradoPor"), null)
                emitir("asistencia_actualizada", mapOf("fecha" to fecha, "etapa" to etapa, "alumnos" to listOf(a.s("id"))))
            }
        }
    }

    // --- Google sign-in stand-in ---

    private fun oauth(ex: HttpExchange, email: String?, state: String?) {
        val u = email?.let { synchronized(this) { usuario(it) } }
        val destino = if (u != null)
            "com.selbetro.parroquial://auth?token=${cod("stub-" + UUID.randomUUID())}&user=${cod(gson.toJson(publico(u)))}"
        else "com.selbetro.parroquial://auth?error=${cod(if (email.isNullOrBlank()) "Falta el correo de la cuenta de Google" else "Cuenta de Google no autorizada: $email")}"
        // The app's state comes back with the link, as the app checks it.
        ex.responseHeaders.set("Location", destino + (state?.let { "&state=${cod(it)}" } ?: ""))
        ex.sendResponseHeaders(302, -1)
        ex.close()
    }

    // --- SSE ---

    private fun abrirStream(ex: HttpExchange) {
        ex.responseHeaders.set("Content-Type", "text/event-stream")
        ex.responseHeaders.set("Cache-Control", "no-cache")
        ex.sendResponseHeaders(200, 0)
        ex.responseBody.apply { write(": conectado\n\n".toByteArray()); flush() }
        synchronized(streams) { streams += ex.responseBody }
    }

    private fun emitir(evento: String, datos: Any) {
        val msg = "event: $evento\ndata: ${gson.toJson(datos)}\n\n".toByteArray()
        synchronized(streams) {
            streams.removeAll { s -> runCatching { s.write(msg); s.flush() }.onFailure { runCatching { s.close() } }.isFailure }
        }
    }

    // --- helpers ---

    private fun usuario(email: String) = usuarios.find { it.s("email").equals(email.trim(), ignoreCase = true) }
    private fun publico(u: JsonObject) = u.deepCopy().apply { remove("password") }
    private fun nombreCompleto(a: JsonObject) = "${a.s("nombres") ?: ""} ${a.s("apellidos") ?: ""}".trim()
    private fun enFiltro(a: JsonObject, etapa: String?, grupo: String?) =
        (norm(etapa) == null || a.s("etapa") == etapa) && (norm(grupo) == null || a.s("grupo") == grupo)
    private fun norm(v: String?) = v?.takeUnless { it.isBlank() || it == "TODAS" || it == "TODOS" }
    private fun clave(fecha: String, etapa: String?, grupo: String?) = "$fecha|$etapa|$grupo"
    private fun ahora() = LocalDateTime.now().withNano(0).toString()
    private fun error(texto: String) = mapOf("success" to false, "error" to texto, "message" to texto)
    private fun cod(s: String) = URLEncoder.encode(s, "UTF-8").replace("+", "%20")

    private fun JsonObject.s(k: String): String? = get(k)?.takeUnless { it.isJsonNull }?.asString
    /** A Supabase row field under its camelCase name or its snake_case spelling. */
    private fun JsonObject.c(k: String) = s(k) ?: s(k.replace(Regex("[A-Z]")) { "_" + it.value.lowercase() })
    private fun JsonObject.lista(k: String) = (getAsJsonArray(k) ?: JsonArray()).map { it.asJsonObject }.toMutableList()
    private fun JsonObject.poner(vararg p: Pair<String, Any?>) = apply { p.forEach { (k, v) -> add(k, gson.toJsonTree(v)) } }

    private fun json(ex: HttpExchange, status: Int, cuerpo: Any) = enviar(ex, status, gson.toJson(cuerpo).toByteArray(), "application/json; charset=utf-8")

    private fun enviar(ex: HttpExchange, status: Int, bytes: ByteArray, tipo: String) {
        ex.responseHeaders.set("Content-Type", tipo)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}

fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 18080
    StubServer(port).start()
    println("StubServer: parish server / Supabase / Google sign-in stand-in on http://127.0.0.1:$port/")
    Thread.currentThread().join()
}
