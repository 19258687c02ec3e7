/*
 * Shows a catechumen's record in a near full-screen dialog and, depending on role flags and on
 * whether the record already counts as removed, offers one action button that opens one of three
 * confirmation AlertDialogs. Each overlay, including the photo zoom, is driven by a remembered
 * boolean flag, and the flagged overlays are composed before the main Dialog. The two removal
 * dialogs share a single text buffer for the reason. Confirming passes the trimmed reason, or a
 * fixed default when it is blank, to the matching nullable callback. This composable never changes
 * the record itself; it reports the choice through the callbacks and onDismiss.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.EscalatorWarning
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.PersonOutline
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.selbetro.parroquial.data.model.CatecumenoDto
import com.selbetro.parroquial.ui.theme.borderColor
import com.selbetro.parroquial.ui.theme.darkSurface
import com.selbetro.parroquial.ui.theme.goldPrimary
import com.selbetro.parroquial.ui.theme.textSecondary
import com.selbetro.parroquial.ui.theme.GreenSuccess

/**
 * Modal detallado de ficha de Catecúmeno (Fiel de Jesús) con selector de motivo contextual.
 *
 * Las acciones de baja abren una sub-ventana de AlertDialog con campo de texto libre para el motivo.
 *
 * @param fiel DTO simplificado.
 * @param esCoordinadorOAdmin Booleano de control administrativo.
 * @param esRolAlto Indica si el usuario tiene un rol alto.
 * @param esApartadoFieles Indica si la modal se abrió desde el Apartado de Fieles.
 * @param rolLabel Etiqueta del rol del responsable.
 * @param onSolicitarBaja Canal de solicitud de baja con el motivo anexado.
 * @param onDarBajaDefinitiva Canal canónico final.
 * @param onReactivar Canal de restauración.
 * @param onDismiss Evento de clausura.
 */
@Composable
fun FielDetalleModal(
    fiel: CatecumenoDto,
    esCoordinadorOAdmin: Boolean = false,
    esRolAlto: Boolean = false,
    esApartadoFieles: Boolean = false,
    rolLabel: String = "Catequista",
    onSolicitarBaja: ((String) -> Unit)? = null,
    onDarBajaDefinitiva: ((String) -> Unit)? = null,
    onReactivar: (() -> Unit)? = null,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // Each flag gates one overlay. The values survive recomposition through remember but start
    // again as false if this composable leaves the composition. Only one action button is shown at
    // a time, so the card itself can open at most one of the three confirmation dialogs.
    var showFotoZoom by remember { mutableStateOf(false) }
    var showSolicitarBajaDialog by remember { mutableStateOf(false) }
    var showDarBajaDialog by remember { mutableStateOf(false) }
    var showReactivarDialog by remember { mutableStateOf(false) }
    
    // Both removal dialogs read and write this buffer. Only a confirm clears it; Cancel and
    // outside dismissal just hide the dialog. Text typed and then cancelled will therefore
    // reappear the next time either removal dialog opens.
    var motivoBajaInput by remember { mutableStateOf("") }

    // Set only from the onZoomClicked callback of the photo editor in the card below. It closes by
    // clearing its own flag, which leaves the main dialog open underneath.
    if (showFotoZoom) {
        FotoZoomModal(fotoUrl = fiel.fotoUrl, nombreCompleto = fiel.nombreCompleto, onDismiss = { showFotoZoom = false })
    }

    // This is the request path. Its button is shown only when the record is not removed and
    // esCoordinadorOAdmin is false. On confirm, the reason goes through ifBlank before trim. For
    // example, "  mudanza  " becomes "mudanza", and an all-spaces input becomes the fixed default
    // sentence. The dialog closes and the buffer clears before onSolicitarBaja runs. If the
    // callback is null, the typed reason is simply discarded.
    if (showSolicitarBajaDialog) {
        AlertDialog(
            onDismissRequest = { showSolicitarBajaDialog = false },
            title = {
                Text(
                    text = "Solicitud de Baja de Fiel",
                    color = goldPrimary,
                    fontWeight = FontWeight.Bold
                )
            },
            text = {
                Column(
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Text(
                        text = "Indique el motivo canónico o pastoral por el cual solicita la baja de ${fiel.nombreCompleto}:",
                        color = textSecondary,
                        fontSize = 13.sp
                    )
                    // The field is bound to the shared buffer. minLines and maxLines keep it
                    // between two and four visible lines, but they do not limit how much text can
                    // be typed.
                    OutlinedTextField(
                        value = motivoBajaInput,
                        onValueChange = { motivoBajaInput = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Motivo de Baja") },
                        placeholder = { Text("Ej. Inasistencia continua a catequesis; traslado; mudanza...", color = textSecondary) },
                        maxLines = 4,
                        minLines = 2
                    )
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        val customMotivo = motivoBajaInput.ifBlank { "Solicitud de baja por inasistencia / pastoral" }.trim()
                        showSolicitarBajaDialog = false
                        motivoBajaInput = ""
                        onSolicitarBaja?.invoke(customMotivo)
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFEF4444), contentColor = Color.White)
                ) {
                    Text("Enviar Solicitud", fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = { showSolicitarBajaDialog = false }) {
                    Text("Cancelar", color = textSecondary)
                }
            }
        )
    }

    // This is the direct removal path, reachable only when esCoordinadorOAdmin is true and the
    // record is not already removed. The confirm logic mirrors the request dialog, with its own
    // default reason. Closing, clearing the buffer, then invoking onDarBajaDefinitiva happens in
    // the same order.
    if (showDarBajaDialog) {
        AlertDialog(
            onDismissRequest = { showDarBajaDialog = false },
            title = {
                Text(
                    text = "Aplicar Baja Definitiva",
                    color = goldPrimary,
                    fontWeight = FontWeight.Bold
                )
            },
            text = {
                Column(
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // This paragraph is static wording. It only interpolates the name, and nothing
                    // here keeps or deletes any history.
                    Text(
                        text = "Se registrará la baja lógica canónica de ${fiel.nombreCompleto}. El historial del fiel quedará guardado para reinserción futura si corresponde.",
                        color = textSecondary,
                        fontSize = 13.sp
                    )
                    // Same shared buffer as the request dialog, so text typed in either one is
                    // visible in the other.
                    OutlinedTextField(
                        value = motivoBajaInput,
                        onValueChange = { motivoBajaInput = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Motivo formal de baja") },
                        placeholder = { Text("Ingrese el motivo formal definitivo...", color = textSecondary) },
                        maxLines = 4,
                        minLines = 2
                    )
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        val motivo = motivoBajaInput.ifBlank { "Baja canónica definitiva" }.trim()
                        showDarBajaDialog = false
                        motivoBajaInput = ""
                        onDarBajaDefinitiva?.invoke(motivo)
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFEF4444), contentColor = Color.White)
                ) {
                    Text("Ejecutar Baja", fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = { showDarBajaDialog = false }) {
                    Text("Cancelar", color = textSecondary)
                }
            }
        )
    }

    // The reactivation confirmation takes no reason. Its message interpolates etapa and grupo
    // exactly as the DTO holds them. Confirming closes the dialog first and then calls
    // onReactivar, if one was given.
    if (showReactivarDialog) {
        AlertDialog(
            onDismissRequest = { showReactivarDialog = false },
            title = {
                Text(
                    text = "Reincorporar a Fiel",
                    color = goldPrimary,
                    fontWeight = FontWeight.Bold
                )
            },
            text = {
                Text(
                    text = "¿Desea reincorporar a ${fiel.nombreCompleto} al estado ACTIVO en ${fiel.etapa} - ${fiel.grupo}?",
                    color = textSecondary,
                    fontSize = 13.sp
                )
            },
            confirmButton = {
                Button(
                    onClick = {
                        showReactivarDialog = false
                        onReactivar?.invoke()
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = GreenSuccess, contentColor = Color.White)
                ) {
                    Text("Reincorporar", fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = { showReactivarDialog = false }) {
                    Text("Cancelar", color = textSecondary)
                }
            }
        )
    }

    // usePlatformDefaultWidth = false lets the content span the full window width instead of the
    // platform's narrower default. onDismissRequest and the close icon both route to the caller's
    // onDismiss, so the caller decides whether the dialog actually disappears.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The Box paints its own 70% black scrim and a 16 dp margin around the centered card.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.7f))
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            // The card is capped at 92% of the available height. Longer content scrolls inside it
            // rather than growing the card.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.92f),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(containerColor = darkSurface),
                border = CardDefaults.outlinedCardBorder().copy(brush = SolidColor(goldPrimary.copy(alpha = 0.4f)))
            ) {
                // verticalScroll is applied before padding, so the 20 dp inset scrolls together
                // with the content instead of staying fixed at the edges.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(darkSurface)
                        .verticalScroll(rememberScrollState())
                        .padding(20.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Botón cerrar
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                        IconButton(onClick = onDismiss) {
                            Icon(Icons.Filled.Close, contentDescription = "Cerrar", tint = Color(0xFFFF5252), modifier = Modifier.size(28.dp))
                        }
                    }

                    // Foto centrada y Nombre
                    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                        // solo_lectura = true and a no-op onFotoSeleccionada make the photo
                        // view-only here. The only interaction left is opening the zoom overlay.
                        FielFotoEditor(fotoUrl = fiel.fotoUrl, nombreCompleto = fiel.nombreCompleto, solo_lectura = true, onFotoSeleccionada = {}, onZoomClicked = { showFotoZoom = true }, sexo = fiel.sexo)
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(text = fiel.nombreCompleto, fontSize = 18.sp, fontWeight = FontWeight.Bold, color = goldPrimary, textAlign = TextAlign.Center)
                    }

                    // Bloques de información
                    FieldRow(icon = Icons.Filled.PersonOutline, label = "SEXO", value = fiel.sexo)
                    HorizontalDivider(color = borderColor)
                    
                    // Costumbre solicitada
                    if (!fiel.costumbreDiomar.isNullOrBlank() && fiel.costumbreDiomar != "N/D") {
                        FieldRow(icon = Icons.Filled.Bookmark, label = "COSTUMBRE SOCIAL", value = fiel.costumbreDiomar)
                        HorizontalDivider(color = borderColor)
                    }

                    FieldRow(icon = Icons.Filled.EscalatorWarning, label = "NIVEL / ETAPA", value = "${fiel.etapa} - ${fiel.grupo}")
                    HorizontalDivider(color = borderColor)
                    // ifEmpty replaces only an empty string. A whitespace-only name is shown as is
                    // rather than as "Sin asignación".
                    FieldRow(icon = Icons.Filled.MenuBook, label = "CATEQUISTA ASIGNADO(A)", value = fiel.catequista.ifEmpty { "Sin asignación" })
                    HorizontalDivider(color = borderColor)
                    FieldRow(icon = Icons.Filled.Check, label = "ESTADO CANÓNICO", value = fiel.estado)

                    // --- Opciones Contextuales de Baja ---
                    val estaBaja = fiel.estado.equals("BAJA", ignoreCase = true) || !fiel.fechaBaja.isNullOrBlank()
                    // estaBaja counts a record as removed when estado equals "BAJA" in any letter
                    // case, or when fechaBaja is non-blank. For example, estado "ACTIVO" with a
                    // fechaBaja value still shows the reactivate button. The action area appears
                    // if either flag here is true; otherwise the card is purely read-only,
                    // whatever esCoordinadorOAdmin says.
                    val isApartado = esApartadoFieles || esRolAlto
                    
                    if (isApartado) {
                        Spacer(modifier = Modifier.height(12.dp))
                        // The decision tree has three outcomes. A removed record offers
                        // reactivation. An active record offers direct removal to coordinators and
                        // admins, and a request to everyone else. For example, esRolAlto = true,
                        // esCoordinadorOAdmin = false and an active record give "Pedir Baja
                        // Definitiva".
                        if (estaBaja) {
                            // Mostrar botón de reactivar
                            OutlinedButton(
                                onClick = { showReactivarDialog = true },
                                modifier = Modifier.fillMaxWidth(),
                                colors = ButtonDefaults.outlinedButtonColors(contentColor = Color(0xFF41D1FF)),
                                border = BorderStroke(1.dp, Color(0xFF41D1FF).copy(alpha = 0.6f))
                            ) {
                                Icon(Icons.Filled.Refresh, contentDescription = null, modifier = Modifier.size(16.dp))
                                Spacer(modifier = Modifier.width(6.dp))
                                Text("Reincorporar a Fiel", fontWeight = FontWeight.Bold)
                            }
                        } else {
                            // Mostrar botón de baja definitiva (Como Coordinador Parroquial) o Pedir Motivo (Otros)
                            if (esCoordinadorOAdmin) {
                                OutlinedButton(
                                    onClick = { showDarBajaDialog = true },
                                    modifier = Modifier.fillMaxWidth(),
                                    colors = ButtonDefaults.outlinedButtonColors(contentColor = Color(0xFFFF5252)),
                                    border = BorderStroke(1.dp, Color(0xFFFF5252).copy(alpha = 0.6f))
                                ) {
                                    Icon(Icons.Filled.Close, contentDescription = null, modifier = Modifier.size(16.dp))
                                    Spacer(modifier = Modifier.width(6.dp))
                                    Text("Aplicar Baja Definitiva", fontWeight = FontWeight.Bold)
                                }
                            } else {
                                OutlinedButton(
                                    onClick = { showSolicitarBajaDialog = true },
                                    modifier = Modifier.fillMaxWidth(),
                                    colors = ButtonDefaults.outlinedButtonColors(contentColor = Color(0xFFFF9800)),
                                    border = BorderStroke(1.dp, Color(0xFFFF9800).copy(alpha = 0.6f))
                                ) {
                                    Icon(Icons.Filled.Refresh, contentDescription = null, modifier = Modifier.size(16.dp))
                                    Spacer(modifier = Modifier.width(6.dp))
                                    Text("Pedir Baja Definitiva", fontWeight = FontWeight.Bold)
                                }
                            }
                        }
                    }
                    // Trailing space keeps the last element from sitting flush against the bottom
                    // of the scrollable area.
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }
        }
    }
}
