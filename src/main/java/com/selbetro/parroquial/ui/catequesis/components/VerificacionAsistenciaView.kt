/*
 * Shows one stage's catechumen attendance as a scrollable list: filter selectors, a summary card,
 * a search field and one row per catechumen, with dialogs to request, confirm or directly execute
 * a withdrawal, or to reactivate. The caller's list is filtered on each recomposition by stage,
 * group and search text. The summary totals come from the filtered entries only. Row actions never
 * reach the caller directly. They only store the chosen catechumen in a remembered state that
 * opens a dialog. Only that dialog's confirm button clears its own state and then invokes the
 * matching caller callback.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selbetro.parroquial.data.model.CatecumenoDto
import com.selbetro.parroquial.ui.theme.DarkCard
import com.selbetro.parroquial.ui.theme.GoldPrimary
import com.selbetro.parroquial.ui.theme.TextPrimary
import com.selbetro.parroquial.ui.theme.TextSecondary
import com.selbetro.parroquial.util.EtapaUtils

/**
 * Selection of stage and group belongs to the caller and arrives through parameters and change
 * callbacks. Search text and dialog state live here and are lost when the composable leaves the
 * composition. Each nullable action callback may be left null. Its dialog can still open, but
 * confirming only closes it and does nothing else.
 */
@Composable
fun VerificacionAsistenciaView(
    catecumenos: List<CatecumenoDto>,
    etapaSeleccionada: String,
    onEtapaChange: (String) -> Unit,
    grupoSeleccionado: String,
    onGrupoChange: (String) -> Unit,
    gruposDisponibles: List<String>,
    etapasDisponibles: List<String> = emptyList(),
    esCoordinador: Boolean = false,
    rolUsuario: String = "CATEQUISTA",
    nombreRol: String = "Catequista",
    onSolicitarBaja: ((alumno: CatecumenoDto, motivo: String) -> Unit)? = null,
    onConfirmarBaja: ((alumno: CatecumenoDto, resolucion: String) -> Unit)? = null,
    onDarBajaDirecta: ((alumno: CatecumenoDto, motivo: String) -> Unit)? = null,
    onReactivar: ((alumno: CatecumenoDto) -> Unit)? = null,
    onSelectFiel: (CatecumenoDto) -> Unit
) {
    // A blank query disables the name and C.I. filter entirely. Any other value narrows the list
    // as the user types.
    var searchQuery by remember { mutableStateOf("") }

    // Estados para los diálogos de baja
    var alumnoParaSolicitarBaja by remember { mutableStateOf<CatecumenoDto?>(null) }
    // Reset to empty both when the dialog opens from a row and when it closes, so an unfinished
    // motive is not shown to the next catechumen.
    var motivoSolicitudInput by remember { mutableStateOf("") }

    // A non-null value opens the coordinator's confirmation dialog for a withdrawal a catechist
    // has already requested.
    var alumnoParaConfirmarBaja by remember { mutableStateOf<CatecumenoDto?>(null) }
    // Holds the coordinator's typed resolution. A blank value is replaced by a fixed default text
    // when confirming.
    var resolucionConfirmarInput by remember { mutableStateOf("") }

    // Step 1 of the direct withdrawal asks for a motive. Pressing Continuar moves the same
    // catechumen into step 2 instead of calling the caller.
    var alumnoParaBajaDirectaPaso1 by remember { mutableStateOf<CatecumenoDto?>(null) }
    // Shared by both direct-withdrawal steps. Step 1 writes the cleaned motive here, step 2
    // displays it and sends it to the caller, so it must not be cleared between the steps.
    var motivoBajaDirectaInput by remember { mutableStateOf("") }
    // A non-null value opens the final lock dialog. It is set only from step 1's Continuar button.
    var alumnoParaBajaDirectaPaso2 by remember { mutableStateOf<CatecumenoDto?>(null) }
    // Gates the final Dar de baja button. It is reset to false whenever step 2 opens or closes, so
    // every direct withdrawal needs a fresh explicit tick.
    var checkDobleConfirmacion by remember { mutableStateOf(false) }

    // The reactivation dialog needs only the catechumen, because there is no text input to keep.
    var alumnoParaReactivar by remember { mutableStateOf<CatecumenoDto?>(null) }

    // DIÁLOGO DE SOLICITUD DE BAJA (CATEQUISTA)
    alumnoParaSolicitarBaja?.let { alumno ->
        AlertDialog(
            onDismissRequest = {
                alumnoParaSolicitarBaja = null
                motivoSolicitudInput = ""
            },
            icon = { Icon(imageVector = Icons.Default.Warning, contentDescription = null, tint = Color(0xFFF59E0B)) },
            title = { Text("Solicitar baja") },
            text = {
                Column(
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // A blank C.I. or the value "0" is shown as "S/N" instead of the raw value.
                    Text(
                        text = "Catequizando: ${alumno.nombreCompleto} (CI: ${alumno.cedula.takeIf { it.isNotBlank() && it != "0" } ?: "S/N"})",
                        color = GoldPrimary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    Text(
                        text = "Ingrese el mensaje / motivo pastoral por el cual solicita la baja para evaluación del Coordinador:",
                        color = TextSecondary,
                        fontSize = 12.sp
                    )
                    // The motive text is cleaned only on confirm. When the field is blank,
                    // "Solicitud de baja pastoral por catequista" is sent. Otherwise the typed
                    // text is sent with its outer spaces trimmed, so "  cambio de ciudad " becomes
                    // "cambio de ciudad".
                    OutlinedTextField(
                        value = motivoSolicitudInput,
                        onValueChange = { motivoSolicitudInput = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Motivo pastoral") },
                        placeholder = { Text("Describa el motivo...") },
                        maxLines = 5,
                        minLines = 3
                    )
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        val motivoLimpio = motivoSolicitudInput.ifBlank { "Solicitud de baja pastoral por catequista" }.trim()
                        alumnoParaSolicitarBaja = null
                        motivoSolicitudInput = ""
                        onSolicitarBaja?.invoke(alumno, motivoLimpio)
                    },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFF59E0B),
                        contentColor = Color.White
                    )
                ) { Text("Solicitar") }
            },
            dismissButton = {
                TextButton(onClick = {
                    alumnoParaSolicitarBaja = null
                    motivoSolicitudInput = ""
                }) { Text("Cancelar") }
            }
        )
    }

    // DIÁLOGO DE CONFIRMACIÓN DE BAJA (COORDINADOR)
    alumnoParaConfirmarBaja?.let { alumno ->
        AlertDialog(
            onDismissRequest = {
                alumnoParaConfirmarBaja = null
                resolucionConfirmarInput = ""
            },
            icon = { Icon(imageVector = Icons.Default.Warning, contentDescription = null, tint = Color(0xFFEF4444)) },
            title = { Text("Confirmar baja") },
            text = {
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // This dialog only reads the request data carried on the catechumen DTO. It
                    // does not load anything.
                    Text(
                        text = "Catequizando: ${alumno.nombreCompleto}",
                        color = TextPrimary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // The amber box repeats the catechist's request so the coordinator can decide
                    // without leaving the dialog.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color(0xFFF59E0B).copy(alpha = 0.12f), RoundedCornerShape(8.dp))
                            .padding(10.dp)
                    ) {
                        Column(verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
                            // A null requester is displayed as "Catequista".
                            Text(
                                text = "Solicitado por: ${alumno.solicitadoPor ?: "Catequista"}",
                                color = Color(0xFFF59E0B),
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold
                            )
                            // A null stored motive is displayed as "Sin motivo especificado".
                            Text(
                                text = "Motivo del Catequista: ${alumno.motivoSolicitudBaja ?: "Sin motivo especificado"}",
                                color = TextPrimary,
                                fontSize = 12.sp
                            )
                        }
                    }
                    Text(
                        text = "Resolución Canónica del Coordinador:",
                        color = TextSecondary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    // On confirm, a blank resolution becomes "Baja confirmada por Coordinador
                    // según solicitud". A non-blank one is trimmed. The state is cleared before
                    // onConfirmarBaja runs.
                    OutlinedTextField(
                        value = resolucionConfirmarInput,
                        onValueChange = { resolucionConfirmarInput = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Resolución") },
                        placeholder = { Text("Escriba la resolución...") },
                        maxLines = 4,
                        minLines = 2
                    )
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        val resolucionLimpia = resolucionConfirmarInput.ifBlank { "Baja confirmada por Coordinador según solicitud" }.trim()
                        alumnoParaConfirmarBaja = null
                        resolucionConfirmarInput = ""
                        onConfirmarBaja?.invoke(alumno, resolucionLimpia)
                    },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFEF4444),
                        contentColor = Color.White
                    )
                ) { Text("Confirmar") }
            },
            dismissButton = {
                TextButton(onClick = {
                    alumnoParaConfirmarBaja = null
                    resolucionConfirmarInput = ""
                }) { Text("Cancelar") }
            }
        )
    }

    // DIÁLOGO DE BAJA DIRECTA (COORDINADOR) - PASO 1: SOLICITUD DE MOTIVO
    alumnoParaBajaDirectaPaso1?.let { alumno ->
        AlertDialog(
            onDismissRequest = {
                alumnoParaBajaDirectaPaso1 = null
                motivoBajaDirectaInput = ""
            },
            icon = { Icon(imageVector = Icons.Default.Warning, contentDescription = null, tint = Color(0xFFEF4444)) },
            title = { Text("Baja directa") },
            text = {
                Column(
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Step 1 of the direct withdrawal. Unlike the request flow, nothing from a
                    // catechist is shown here.
                    Text(
                        text = "Catequizando: ${alumno.nombreCompleto}",
                        color = TextPrimary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color(0xFFEF4444).copy(alpha = 0.10f), RoundedCornerShape(8.dp))
                            .padding(10.dp)
                    ) {
                        // The warning describes step 2, where the final button stays disabled
                        // until the confirmation checkbox is ticked.
                        Text(
                            text = "⚠️ Atención: Al tramitar la baja directa por cuenta de Coordinación, se requerirá una DOBLE CONFIRMACIÓN para retirarlo del listado oficial.",
                            color = Color(0xFFEF4444),
                            fontSize = 11.sp,
                            lineHeight = 15.sp
                        )
                    }
                    Text(
                        text = "Indique el motivo canónico de la baja:",
                        color = TextSecondary,
                        fontSize = 12.sp
                    )
                    // On Continuar, the blank-to-default and trim cleaning is written back into
                    // this same state, not into a local value. A blank motive therefore reaches
                    // step 2 as "Baja directa ejecutada por Coordinador".
                    OutlinedTextField(
                        value = motivoBajaDirectaInput,
                        onValueChange = { motivoBajaDirectaInput = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Motivo de la baja") },
                        placeholder = { Text("Describa el motivo...") },
                        maxLines = 4,
                        minLines = 2
                    )
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        motivoBajaDirectaInput = motivoBajaDirectaInput.ifBlank { "Baja directa ejecutada por Coordinador" }.trim()
                        alumnoParaBajaDirectaPaso1 = null
                        alumnoParaBajaDirectaPaso2 = alumno
                        checkDobleConfirmacion = false
                    },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFEF4444),
                        contentColor = Color.White
                    )
                ) { Text("Continuar") }
            },
            dismissButton = {
                TextButton(onClick = {
                    alumnoParaBajaDirectaPaso1 = null
                    motivoBajaDirectaInput = ""
                }) { Text("Cancelar") }
            }
        )
    }

    // DIÁLOGO DE BAJA DIRECTA (COORDINADOR) - PASO 2: CONFIRMACIÓN EXTREMA (CANDADO)
    alumnoParaBajaDirectaPaso2?.let { alumno ->
        AlertDialog(
            onDismissRequest = {
                alumnoParaBajaDirectaPaso2 = null
                motivoBajaDirectaInput = ""
                checkDobleConfirmacion = false
            },
            icon = { Icon(imageVector = Icons.Default.Warning, contentDescription = null, tint = Color(0xFFEF4444)) },
            title = { Text("Confirmación final") },
            text = {
                Column(
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Step 2 is reached only from step 1's Continuar. Dismissing or cancelling
                    // here clears both the motive and the checkbox, so a restart begins again at
                    // step 1.
                    Text(
                        text = "¿Confirma definitivamente la baja de ${alumno.nombreCompleto} del listado oficial?",
                        color = TextPrimary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // The red bordered box shows the exact motive that will be passed to
                    // onDarBajaDirecta.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(DarkCard, RoundedCornerShape(8.dp))
                            .border(1.dp, Color(0xFFEF4444), RoundedCornerShape(8.dp))
                            .padding(10.dp)
                    ) {
                        Column(verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.Start) {
                            Text(text = "Motivo registrado:", color = TextSecondary, fontSize = 11.sp)
                            // Reads the shared state. This is the already cleaned motive saved by
                            // step 1, never raw blank input.
                            Text(
                                text = motivoBajaDirectaInput,
                                color = TextPrimary,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                            Spacer(modifier = Modifier.height(2.dp))
                            // This is fixed informational text. No audit record is written by this
                            // composable.
                            Text(
                                text = "🔒 Todo el procedimiento quedará asentado en el Libro Canónico de Auditoría con su usuario y timestamp.",
                                color = GoldPrimary,
                                fontSize = 10.sp
                            )
                        }
                    }

                    // The whole row toggles the flag, so tapping the label works like tapping the
                    // box. The checkbox's own callback writes the same state, and both paths stay
                    // consistent.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { checkDobleConfirmacion = !checkDobleConfirmacion },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        Checkbox(
                            checked = checkDobleConfirmacion,
                            onCheckedChange = { checkDobleConfirmacion = it },
                            colors = CheckboxDefaults.colors(checkedColor = Color(0xFFEF4444))
                        )
                        // The label turns red while the box is ticked, in step with the enabled
                        // state of Dar de baja.
                        Text(
                            text = "Confirmo expresamente la baja definitiva del listado.",
                            color = if (checkDobleConfirmacion) Color(0xFFEF4444) else TextSecondary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        val motivoFinal = motivoBajaDirectaInput
                        alumnoParaBajaDirectaPaso2 = null
                        motivoBajaDirectaInput = ""
                        checkDobleConfirmacion = false
                        onDarBajaDirecta?.invoke(alumno, motivoFinal)
                    },
                    enabled = checkDobleConfirmacion,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFEF4444),
                        contentColor = Color.White,
                        disabledContainerColor = Color(0x33EF4444),
                        disabledContentColor = Color.Gray
                    )
                ) { Text("Dar de baja") }
            },
            dismissButton = {
                TextButton(onClick = {
                    alumnoParaBajaDirectaPaso2 = null
                    motivoBajaDirectaInput = ""
                    checkDobleConfirmacion = false
                }) { Text("Cancelar") }
            }
        )
    }

    // DIÁLOGO DE REACTIVACIÓN (COORDINADOR)
    alumnoParaReactivar?.let { alumno ->
        AlertDialog(
            onDismissRequest = { alumnoParaReactivar = null },
            icon = { Icon(imageVector = Icons.Default.Refresh, contentDescription = null, tint = GoldPrimary) },
            title = { Text("Reactivar catequizando") },
            text = {
                Text(
                    text = "¿Desea reincorporar a ${alumno.nombreCompleto} al estado ACTIVO en ${alumno.etapa} - ${alumno.grupo}?",
                    color = TextPrimary,
                    fontSize = 13.sp
                )
            },
            confirmButton = {
                TextButton(onClick = {
                    val dtoExistente = alumno
                    alumnoParaReactivar = null
                    onReactivar?.invoke(dtoExistente)
                }) { Text("Reactivar") }
            },
            dismissButton = {
                TextButton(onClick = { alumnoParaReactivar = null }) { Text("Cancelar") }
            }
        )
    }

    val filtrados = catecumenos.filter { dto ->
        // 1. Filtrado por Etapa
        val coincideEtapa = EtapaUtils.etapaCoincide(dto.etapa, etapaSeleccionada)

        // 2. Filtrado de Grupo
        val coincideGrupo = if (grupoSeleccionado == "TODOS") true else {
            dto.grupo.equals(grupoSeleccionado, ignoreCase = true)
        }

        // 3. Filtrado por Nombre o C.I.
        val coincideBusqueda = if (searchQuery.isBlank()) true else {
            // The name is compared case-insensitively with the untrimmed query. The C.I. is
            // compared with the trimmed query and is case-sensitive. For " 17 ", a C.I. containing
            // "17" matches, while a name must contain " 17 " with the spaces.
            dto.nombreCompleto.lowercase().contains(searchQuery.lowercase()) ||
                    dto.cedula.contains(searchQuery.trim())
        }

        coincideEtapa && coincideGrupo && coincideBusqueda
    }

    // Every total below is taken from the filtered list. The summary card therefore changes with
    // the stage, the group and the search text.
    val totalAlumnos = filtrados.size
    val presentesGlobal = filtrados.sumOf { it.totalPresentes }
    val ausentesGlobal = filtrados.sumOf { it.totalAusentes }
    val justificadosGlobal = filtrados.sumOf { it.totalJustificados }
    // Justified absences count in the denominator, so they lower the percentage the same way
    // absences do.
    val registrosTotales = presentesGlobal + ausentesGlobal + justificadosGlobal
    // With no records at all, including an empty filtered list, the percentage is shown as 100
    // rather than dividing by zero.
    val porcentajeCumplimiento = if (registrosTotales > 0) {
        // The ratio is computed in Float and rounded to the nearest whole number. For example, 18
        // present out of 24 records gives 75, and 2 out of 3 gives 66.67, which rounds to 67.
        Math.round((presentesGlobal.toFloat() / registrosTotales) * 100)
    } else 100

    // The list order is fixed: selectors, summary, search field, then one row per filtered
    // catechumen. The dialogs above are composed outside the list.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // 1. SELECTORES DE ETAPA Y GRUPO
        item {
            // The card only forwards selections through onEtapaChange and onGrupoChange. The new
            // values come back through this composable's parameters and then refilter the list.
            GruposFiltrosCard(
                gruposDisponibles = gruposDisponibles,
                etapasDisponibles = etapasDisponibles,
                etapaSeleccionada = etapaSeleccionada,
                onEtapaChange = onEtapaChange,
                grupoSeleccionado = grupoSeleccionado,
                onGrupoChange = onGrupoChange
            )
        }

        // 2. TARJETA RESUMEN DE ASISTENCIA
        item {
            // Receives the totals computed from the filtered list above, including the percentage
            // that falls back to 100.
            ResumenAsistenciaCard(
                totalAlumnos = totalAlumnos,
                totalPres = presentesGlobal,
                totalAus = ausentesGlobal,
                totalJust = justificadosGlobal,
                promedioAsistencia = porcentajeCumplimiento
            )
        }

        // 3. BUSCADOR
        item {
            // Typing updates searchQuery directly. That recomposes this function and reruns the
            // filter and the totals.
            OutlinedTextField(
                value = searchQuery,
                onValueChange = { searchQuery = it },
                placeholder = {
                    Text(
                        text = "Buscar por C.I. o Nombre del catequizando...",
                        color = TextSecondary,
                        fontSize = 12.sp
                    )
                },
                leadingIcon = {
                    Icon(
                        imageVector = Icons.Default.Search,
                        contentDescription = "Busqueda",
                        tint = GoldPrimary,
                        modifier = Modifier.size(18.dp)
                    )
                },
                trailingIcon = {
                    if (searchQuery.isNotEmpty()) {
                        // The clear button appears only while the query is not empty. Clearing
                        // returns the list to the stage and group filter alone.
                        IconButton(onClick = { searchQuery = "" }) {
                            Icon(
                                imageVector = Icons.Default.Cancel,
                                contentDescription = "Limpiar",
                                tint = Color.LightGray.copy(alpha = 0.6f),
                                modifier = Modifier.size(16.dp)
                            )
                        }
                    }
                },
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = GoldPrimary,
                    unfocusedBorderColor = Color(0xFF49454F),
                    focusedTextColor = TextPrimary,
                    unfocusedTextColor = TextPrimary,
                    cursorColor = GoldPrimary
                ),
                modifier = Modifier.fillMaxWidth()
            )
        }

        // 4. LISTADO INDIVIDUAL DE ALUMNOS
        items(filtrados.size, key = { filtrados[it].id }) { index ->
            val dto = filtrados[index]
            // Each row callback here only opens a dialog. It stores the catechumen and clears any
            // leftover input, and the caller's callbacks run later from the dialog buttons. Rows
            // are keyed by DTO id, which Compose requires to be unique within the list.
            FilaCatecumenoAsistencia(
                dto = dto,
                onSelectFiel = onSelectFiel,
                esCoordinador = esCoordinador,
                onSolicitarBaja = { alumno ->
                    alumnoParaSolicitarBaja = alumno
                    motivoSolicitudInput = ""
                },
                onConfirmarBaja = { alumno ->
                    alumnoParaConfirmarBaja = alumno
                    resolucionConfirmarInput = ""
                },
                onBajaDirecta = { alumno ->
                    alumnoParaBajaDirectaPaso1 = alumno
                    motivoBajaDirectaInput = ""
                },
                onReactivar = { alumno ->
                    alumnoParaReactivar = alumno
                }
            )
        }
    }
}
