/*
 * Supplies in-memory staging data: test logins, a parish territory and a catechumen roster built
 * without any network or storage. authenticate resolves an email to one entry of TEST_ACCOUNTS and
 * wraps it in a LoginResponse whose user DTO repeats that account's stages, groups and chapels.
 * getTerritorio builds one parish with two chapels, and the getDummy helpers return slices of it.
 * getCatecumenos builds the full roster on every call, and getDummyCatecumenos maps it into
 * CatecumenoDto. Phones and most ID numbers are drawn at random on each call, so two calls never
 * return identical lists.
 */
package com.selbetro.parroquial.data

import com.selbetro.parroquial.data.model.AlumnoCatequesisDto
import com.selbetro.parroquial.data.model.CapillaDto
import com.selbetro.parroquial.data.model.CatecumenoDto
import com.selbetro.parroquial.data.model.LoginResponse
import com.selbetro.parroquial.data.model.ParroquiaDto
import com.selbetro.parroquial.data.model.TerritorioResponse
import com.selbetro.parroquial.data.model.UsuarioDto
import java.util.UUID

/**
 * DummyDataProvider: Proveedor de datos locales de prueba (cuentas, territorio y catecúmenos) para el entorno staging.
 */
object DummyDataProvider {

    /**
     * Profile behind each test login. Only the first six parameters are required; the others
     * default to a single stage, group and chapel, which is what a user gets when an entry passes
     * nothing for them.
     */
    data class TestAccount(
        val label: String,
        val roleLabel: String,
        val email: String,
        val pass: String,
        val nombre: String,
        val rol: String,
        val etapa: String = "Confirmación I",
        val grupo: String = "Grupo 1",
        val subetapas: List<String> = listOf("Confirmación I"),
        val grupos: List<String> = listOf("Grupo 1"),
        val capillas: List<String> = listOf("Centro (Sede Parroquial)")
    )

    /**
     * Order matters: authenticate falls back to index 0 for "admin" emails and to index 3 as its
     * last resort. The first three entries override only subetapas and grupos, so their etapa and
     * grupo keep the defaults "Confirmación I" and "Grupo 1", and all six share the default chapel
     * list.
     */
    val TEST_ACCOUNTS = listOf(
        TestAccount("👑 Super Admin", "SUPER_ADMIN", "admin@parroquia.example", "admin123", "Administrador Sistema", "SUPER_ADMIN", subetapas = listOf("Confirmación I", "Confirmación II", "Comunión", "CAVEVI"), grupos = listOf("Grupo 1", "Grupo 2", "Grupo 3")),
        TestAccount("👑 Coord. General", "COORDINADOR_GENERAL", "coordinador@parroquia.example", "admin123", "Esteban Julián Quintana Arévalo", "COORDINADOR_GENERAL", subetapas = listOf("Confirmación I", "Confirmación II"), grupos = listOf("Grupo 1", "Grupo 2", "Grupo 3")),
        TestAccount("📋 Coord. Etapa", "COORDINADOR_ETAPA", "coord.etapa@correo.example", "admin123", "Nora Inés Zelaya Benegas", "COORDINADOR_ETAPA", subetapas = listOf("Confirmación I", "Confirmación II"), grupos = listOf("Grupo 1", "Grupo 2", "Grupo 3")),
        TestAccount("📖 Catequista Marta", "CATEQUISTA (Conf 1 - Grupo 2)", "martarecalde@correo.example", "admin123", "Marta Gloria Recalde Santacruz", "CATEQUISTA", "Confirmación I", "Grupo 2", listOf("Confirmación I"), listOf("Grupo 2")),
        TestAccount("📖 Catequista Lidia", "CATEQUISTA (Conf 1 - Grupo 1)", "lidia.garay.urbieta@correo.example", "admin123", "Lidia Teresa Garay Urbieta", "CATEQUISTA", "Confirmación I", "Grupo 1", listOf("Confirmación I"), listOf("Grupo 1")),
        TestAccount("📖 Catequista Hugo", "CATEQUISTA (Conf 1 - Grupo 1)", "hugo.talavera@correo.example", "admin123", "Hugo Walter Talavera", "CATEQUISTA", "Confirmación I", "Grupo 1", listOf("Confirmación I"), listOf("Grupo 1"))
    )

    /**
     * Busca la cuenta de prueba por correo; si no hay coincidencia exacta, elige una por palabra clave del correo.
     */
    fun authenticate(email: String, pass: String): LoginResponse {
        val e = email.trim().lowercase()
        // Steps run in order: exact email match, then keyword match, then index 3. The result is
        // never null, so every call logs in as some account and the pass argument is never read.
        val match = TEST_ACCOUNTS.find { it.email.lowercase() == e }
            ?: when {
                // The when branches are tried top to bottom, so an email holding more than one
                // keyword takes the first one listed. Each keyword branch picks the first account
                // whose email contains the same keyword.
                e.contains("marta") -> TEST_ACCOUNTS.find { it.email.contains("marta") }
                e.contains("lidia") -> TEST_ACCOUNTS.find { it.email.contains("lidia") }
                // Any other email containing "admin" maps straight to the first entry, the
                // SUPER_ADMIN account.
                e.contains("admin") -> TEST_ACCOUNTS[0]
                else -> TEST_ACCOUNTS.find { it.rol == "CATEQUISTA" }
            } ?: TEST_ACCOUNTS[3]

        val usuario = UsuarioDto(
            id = "USR-${match.email.substringBefore("@")}",
            nombre = match.nombre,
            email = match.email,
            rol = match.rol,
            roles = listOf(match.rol),
            parroquias = listOf("Virgen del Carmen"),
            capillas = match.capillas,
            etapas = match.subetapas,
            subetapas = match.subetapas,
            grupos = match.grupos,
            etapa = match.etapa,
            capillaId = "C-CENTRO"
        )

        // success is always true, and the token ends with a random UUID, so each call returns a
        // different token even for the same account.
        return LoginResponse(
            success = true,
            token = "jwt-mock-staging-sgp-${UUID.randomUUID()}",
            usuario = usuario,
            null,
            message = "Sesión iniciada en Entorno Staging"
        )
    }

    /**
     * Builds new objects on each call. Both chapels point to parish id "P-1", the id of the single
     * parish returned beside them.
     */
    fun getTerritorio(): TerritorioResponse {
        val pMain = ParroquiaDto("P-1", "Virgen del Carmen", "Diócesis de San Lorenzo", "Villa Elisa", true)
        val caps = listOf(
            CapillaDto("C-CENTRO", "P-1", "Centro (Sede Parroquial)", true, true),
            CapillaDto("C-SAN_ROQUE", "P-1", "Capilla San Roque", false, true)
        )
        return TerritorioResponse(
            success = true,
            parroquias = listOf(pMain),
            capillas = caps,
            error = null
        )
    }

    /**
     * Both helpers rebuild the whole territory and return one of its lists, so they return equal
     * content but distinct list instances.
     */
    fun getDummyParroquias(): List<ParroquiaDto> = getTerritorio().parroquias
    fun getDummyCapillas(): List<CapillaDto> = getTerritorio().capillas

    /**
     * Each call runs getCatecumenos again, so cedula and telefono differ from any earlier result
     * while ids and IC codes repeat.
     */
    fun getDummyCatecumenos(): List<CatecumenoDto> {
        // The fallbacks apply only to null fields: etapa tries etapa, then grupoCatequesis, then
        // "Confirmación I". Every entry starts with estadoAsistencia "SIN_REGISTRAR", whatever the
        // source holds.
        return getCatecumenos().map { t ->
            CatecumenoDto(
                id = t.id,
                nombres = t.nombres,
                apellidos = t.apellidos,
                cedula = t.cedula,
                etapa = t.etapa ?: t.grupoCatequesis ?: "Confirmación I",
                grupo = t.grupo ?: "Grupo 1",
                catequista = t.catequista ?: "Sin Asignar",
                telefono = t.telefono,
                email = t.email,
                direccion = t.direccion,
                barrio = t.barrio,
                ciudad = t.ciudad,
                fechaNacimiento = t.fechaNacimiento,
                fotoUrl = t.fotoUrl,
                codigoIc = t.codigoIc,
                estadoSacramental = t.estadoSacramental,
                observaciones = t.observaciones,
                estadoAsistencia = "SIN_REGISTRAR"
            )
        }
    }

    /**
     * Builds 159 entries in a fixed order: 42 in Confirmación I Grupo 2, 41 in Confirmación I
     * Grupo 1, 25 in Confirmación II Grupo 2, 29 in Confirmación II Grupo 1 and 22 in Confirmación
     * II Grupo 3.
     */
    fun getCatecumenos(): List<AlumnoCatequesisDto> {
        val list = mutableListOf<AlumnoCatequesisDto>()
        // Shared by the first four blocks for ids, and by all five for IC codes, so each block
        // continues the previous numbering. It must not be reset between blocks, or IC codes would
        // repeat.
        var idCounter = 1

        val g2Names = listOf(
            "Arévalo Cubilla, Amparo Celeste", "Benegas Duré, Bernardo Isaac", "Cristaldo Echeverría, Clara Inés", "Escobar Frutos, Delia Raquel",
            "Florentín Genes, Ernesto Blas", "Insaurralde Irala, Fabiana Pilar", "Leguizamón Ledesma, Gustavo Ramiro",
            "Mereles Meza, Helena Aurora", "Ovelar, Jorge", "Quintana Noguera, Jimena Flor", "Santacruz Otazú, Isaac Tadeo",
            "Talavera Penayo, Lorena Dolores", "Urbieta Rotela, Octavio Simón", "Valdez Servín, Perla Zulma", "Zelaya Troche, Silvana Hilda",
            "Cubilla Villar, Darío", "Duré Yegros, Emilia Karen", "Echeverría Zayas, Gloria Verónica", "Frutos Arévalo, Marcos Néstor",
            "Genes Benegas, Irene Olga", "Irala Cristaldo, Leandro Yago", "Ledesma Escobar, Renata Amparo", "Meza Florentín, Federico Oscar",
            "Noguera Insaurralde, Norberto Ulises", "Otazú Leguizamón, Mirta Celeste", "Penayo Mereles, Patricio Sergio", "Rotela Ovelar, Julián Gerardo",
            "Servín Quintana, Ximena Flor", "Troche Santacruz, Bernardo Ramiro", "Villar Talavera, Raquel Pilar", "Yegros Urbieta, Gustavo Blas",
            "Zayas Valdez, Helena Dolores", "Arévalo Zelaya, Ernesto Tadeo", "Benegas Cubilla, Fabiana Inés", "Cristaldo Duré, Jorge Isaac",
            "Escobar Echeverría, Lorena Aurora", "Florentín Frutos, Octavio Darío", "Genes Insaurralde, Simón Néstor", "Irala Leguizamón, Perla",
            "Ledesma Meza, Marcos Leandro", "Mereles Noguera, Silvana Clara", "Otazú Penayo, Yago"
        )
        // Ids here run CAT-C1-G2-1 to CAT-C1-G2-42. The cedula is "5" followed by a six-digit
        // number, e.g. "5" + 123456 gives "5123456".
        g2Names.forEach { fullName ->
            val randomCed = "5" + (100000..999999).random()
            // Names are "Apellidos, Nombres". Without a comma, nombres falls back to the whole
            // string, the same as apellidos. Extra spaces around either part are trimmed.
            val parts = fullName.split(",")
            val ape = parts.getOrNull(0)?.trim() ?: ""
            val nom = parts.getOrNull(1)?.trim() ?: ape
            list.add(AlumnoCatequesisDto(
                id = "CAT-C1-G2-$idCounter",
                nombres = nom,
                apellidos = ape,
                cedula = randomCed,
                etapa = "Confirmación I",
                grupo = "Grupo 2",
                catequista = "Marta Gloria Recalde Santacruz",
                telefono = "0981" + (100000..999999).random(),
                barrio = "Centro",
                ciudad = "Villa Elisa",
                codigoIc = "IC-2026-${String.format("%03d", idCounter)}"
            ))
            // Must follow the add, so the id and the IC code of one entry use the same number.
            idCounter++
        }

        val g1Names = listOf(
            "Penayo Rotela, Ulises Gerardo", "Rotela Servín, Zulma Verónica", "Servín Troche, Federico Blas", "Troche Villar, Karen Olga",
            "Villar Yegros, Ramiro Octavio", "Yegros Zayas, Emilia Celeste", "Zayas Arévalo, Patricio Julián", "Valdez Benegas, Irene Dolores",
            "Quintana Cristaldo, Oscar Leandro", "Santacruz Escobar, Renata Hilda", "Talavera Florentín, Sergio Tadeo", "Urbieta Genes, Gloria Pilar",
            "Zelaya Irala, Norberto Isaac", "Cubilla Ledesma, Mirta Amparo", "Duré Meza, Darío Néstor", "Echeverría Noguera, Ximena Raquel",
            "Frutos Otazú, Jorge Ramiro", "Insaurralde Penayo, Delia Jimena", "Leguizamón Rotela, Gustavo Simón", "Mereles Servín, Helena Flor",
            "Ovelar Troche, Bernardo Ernesto", "Noguera Villar, Lorena Inés", "Meza Yegros, Marcos Yago", "Ledesma Zayas, Silvana Aurora",
            "Irala Valdez, Octavio Blas", "Genes Quintana, Perla Clara", "Frutos Santacruz, Ulises Darío", "Escobar Talavera, Fabiana Zulma",
            "Duré Urbieta, Julián Oscar", "Cubilla Zelaya, Verónica Hilda", "Benegas Arévalo, Leandro Patricio", "Arévalo Ovelar, Celeste Olga",
            "Cristaldo Leguizamón, Sergio Gerardo", "Echeverría Mereles, Irene Pilar", "Florentín Insaurralde, Norberto Tadeo", "Genes Otazú, Karen",
            "Insaurralde Noguera, Federico Isaac", "Leguizamón Meza, Emilia Dolores", "Mereles Ledesma Troche, Ramiro", "Otazú Irala, Renata Gloria",
            "Penayo Genes, Jimena Amparo"
        )
        // Continues the counter: these 41 entries get ids CAT-C1-G1-43 to CAT-C1-G1-83 and IC
        // codes IC-2026-043 to IC-2026-083.
        g1Names.forEach { fullName ->
            val randomCed = "5" + (100000..999999).random()
            val parts = fullName.split(",")
            val ape = parts.getOrNull(0)?.trim() ?: ""
            val nom = parts.getOrNull(1)?.trim() ?: ape
            list.add(AlumnoCatequesisDto(
                id = "CAT-C1-G1-$idCounter",
                nombres = nom,
                apellidos = ape,
                cedula = randomCed,
                etapa = "Confirmación I",
                grupo = "Grupo 1",
                catequista = "Lidia Teresa Garay Urbieta",
                telefono = "0982" + (100000..999999).random(),
                barrio = "Centro",
                ciudad = "Villa Elisa",
                codigoIc = "IC-2026-${String.format("%03d", idCounter)}"
            ))
            idCounter++
        }

        // Generated entries get ids CAT-C2-G2-84 to 108. Their nombres carry the loop index 1 to
        // 25, not the global counter. The cedula here starts with "4".
        for (i in 1..25) {
            val red = "4" + (100000..999999).random()
            list.add(AlumnoCatequesisDto(
                id = "CAT-C2-G2-$idCounter",
                nombres = "Confirmando II ($i)",
                apellidos = "Recalde Grupo 2",
                cedula = red,
                etapa = "Confirmación II",
                grupo = "Grupo 2",
                catequista = "Marta Gloria Recalde Santacruz",
                telefono = "0983" + (100000..999999).random(),
                barrio = "Centro",
                ciudad = "Villa Elisa",
                codigoIc = "IC-2026-${String.format("%03d", idCounter)}"
            ))
            idCounter++
        }
        // Ids run CAT-C2-G1-109 to 137, while nombres restart at "Confirmando II (1)".
        for (i in 1..29) {
            val red = "4" + (100000..999999).random()
            list.add(AlumnoCatequesisDto(
                id = "CAT-C2-G1-$idCounter",
                nombres = "Confirmando II ($i)",
                apellidos = "Garay Grupo 1",
                cedula = red,
                etapa = "Confirmación II",
                grupo = "Grupo 1",
                catequista = "Lidia Teresa Garay Urbieta",
                telefono = "0984" + (100000..999999).random(),
                barrio = "Centro",
                ciudad = "Villa Elisa",
                codigoIc = "IC-2026-${String.format("%03d", idCounter)}"
            ))
            idCounter++
        }

        // The pairs are (apellidos, nombres), unpacked in that order by the loop below.
        val g3Names = listOf(
            Pair("Rotela Frutos", "Néstor Blas"), Pair("Servín Escobar", "Octavio Simón"), Pair("Troche", "Yago"),
            Pair("Villar", "Dolores"), Pair("Yegros", "Flor"), Pair("Zayas Duré", "Perla Celeste"),
            Pair("Arévalo Cubilla", "Ximena Inés"), Pair("Benegas", "Gerardo"), Pair("Cristaldo Genes", "Hilda Raquel"),
            Pair("Quintana", "Aurora Pilar"), Pair("Santacruz", "Renata"), Pair("Talavera", "Renata"),
            Pair("Urbieta Irala", "Leandro Isaac"), Pair("Valdez Meza", "Mirta Jimena"), Pair("Zelaya Noguera", "Silvana Amparo"),
            Pair("Cubilla", "Ernesto"), Pair("Ledesma", "Fabiana"), Pair("Penayo Otazú", "Lorena Emilia"),
            Pair("Penayo Otazú", "Tadeo Julián"), Pair("Echeverría Leguizamón", "Marcos Darío"), Pair("Florentín", "Sergio"), Pair("Insaurralde", "Karen")
        )
        // A separate sequence for this group's cedulas: the 22 entries get "2001" through "2022",
        // fixed rather than random.
        var g3counter = 2001
        // El id de este grupo usa la posición en la lista; el código IC sigue el contador global
        g3Names.forEachIndexed { index, (apellido, nombre) ->
            val red = g3counter.toString()
            g3counter++
            list.add(AlumnoCatequesisDto(
                id = "CAT-C2-G3-${index + 1}",
                nombres = nombre,
                apellidos = apellido,
                cedula = red,
                etapa = "Confirmación II",
                grupo = "Grupo 3",
                catequista = "Sin Asignar",
                telefono = "0985" + (100000..999999).random(),
                barrio = "Centro",
                ciudad = "Villa Elisa",
                codigoIc = "IC-2026-${String.format("%03d", idCounter)}"
            ))
            // IC codes here run IC-2026-138 to IC-2026-159. "%03d" pads to three digits only, so a
            // counter above 999 would yield four digits.
            idCounter++
        }

        // The list is built fresh on each call and returned as a List, so callers share no state
        // with later calls.
        return list
    }
}
