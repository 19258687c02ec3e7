/*
 * Collects a written reason and an optional attachment in a dialog, then sends them in up to two
 * network calls from a coroutine tied to the composition. Four remembered states drive it: the
 * reason text, the chosen Uri, a flag telling whether that Uri came from the PDF picker, and a
 * sending flag that disables the submit button. The pickers only write the Uri and the flag. The
 * preview branch and the upload's fallback MIME type both read that flag. On submit, the whole
 * file is read into memory as Base64 and uploaded, and the request is posted only once an upload
 * url comes back.
 */
package com.selbetro.parroquial.ui.catequesis.components

import android.net.Uri
import android.util.Base64
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.selbetro.parroquial.data.api.RetrofitProvider
import com.selbetro.parroquial.data.model.CatecumenoDto
import com.selbetro.parroquial.ui.theme.darkCard
import com.selbetro.parroquial.ui.theme.goldPrimary
import com.selbetro.parroquial.ui.theme.textPrimary
import com.selbetro.parroquial.ui.theme.textSecondary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Request to the coordination to justify alumno's absence on fechaClase. The evidence (an image
 * from the gallery or a PDF) is uploaded first; the request then goes out as PENDIENTE and shows up
 * in the Autorizaciones tab. onDismiss closes the modal.
 */
@Composable
fun JustificacionModal(
    alumno: CatecumenoDto,
    fechaClase: String,
    catequistaSolicitante: String,
    onDismiss: () -> Unit
) {
    // Toasts and the content resolver both use this context, including inside the coroutine after
    // it resumes from suspension.
    val context = LocalContext.current
    // The scope is tied to this composable, so if the caller stops showing the modal, any upload
    // or request still running is cancelled with it.
    val scope = rememberCoroutineScope()
    // Bound to the text field. It is checked with isBlank before sending and trimmed in the
    // request, so "  late bus " goes out as "late bus".
    val motivo = remember { mutableStateOf("") }
    // Null means no attachment. Either picker sets it, and the remove buttons in the preview clear
    // it.
    val evidenciaUri = remember { mutableStateOf<Uri?>(null) }
    // Only meaningful while evidenciaUri is non-null. The remove buttons leave it unchanged, and
    // the next pick overwrites it.
    val evidenciaEsPdf = remember { mutableStateOf(false) }
    // True from the start of a valid submit until the finally block, which keeps the button
    // disabled against double sends.
    val enviando = remember { mutableStateOf(false) }

    // A null uri means the picker was cancelled, so any earlier attachment is kept.
    val selectorGaleria = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            evidenciaUri.value = uri
            evidenciaEsPdf.value = false
        }
    }
    // Same contract as the gallery picker. Its only difference is the flag, which later selects
    // the PDF row instead of an image preview and "application/pdf" as the fallback type.
    val selectorPdf = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            evidenciaUri.value = uri
            evidenciaEsPdf.value = true
        }
    }

    // Back or an outside tap calls onDismiss just as Cancelar does, because the modal keeps no
    // visibility state of its own.
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = darkCard,
        title = { Text("Justificar Inasistencia", color = textPrimary, fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(
                    text = "Catequizando: ${alumno.nombreCompleto} • Clase del $fechaClase",
                    color = goldPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // maxLines caps the field at four visible lines; longer text scrolls inside the
                // field.
                OutlinedTextField(
                    value = motivo.value,
                    onValueChange = { motivo.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = JustificacionModalContents.motivoLabel,
                    maxLines = 4
                )
                Text(text = "Comprobante (opcional)", color = textSecondary, fontSize = 12.sp)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The MIME filter is only a hint to the system picker. The actual type is read
                    // again from the content resolver when sending.
                    OutlinedButton(
                        onClick = { selectorGaleria.launch("image/*") },
                        modifier = Modifier.weight(1f),
                        content = JustificacionModalContents.galeriaButtonContent
                    )
                    OutlinedButton(
                        onClick = { selectorPdf.launch("application/pdf") },
                        modifier = Modifier.weight(1f),
                        content = JustificacionModalContents.pdfButtonContent
                    )
                }
                // Read once into a local so the smart cast to non-null holds across both branches
                // below.
                val uri = evidenciaUri.value
                // Image attachments get a cropped 140dp preview. PDFs fall through to the else
                // branch, which shows only a name row.
                if (uri != null && !evidenciaEsPdf.value) {
                    Box(modifier = Modifier.fillMaxWidth().height(140.dp)) {
                        AsyncImage(
                            model = uri,
                            contentDescription = "Comprobante adjunto",
                            contentScale = ContentScale.Crop,
                            modifier = Modifier.fillMaxWidth().height(140.dp).clip(RoundedCornerShape(10.dp))
                        )
                        // Overlaid on the image's top-right corner with a translucent dark circle
                        // so the white icon stays visible on light photos.
                        IconButton(
                            onClick = { evidenciaUri.value = null },
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .padding(4.dp)
                                .size(28.dp)
                                .background(Color.Black.copy(alpha = 0.6f), CircleShape),
                            content = JustificacionModalContents.quitarFotoIcon
                        )
                    }
                } else if (uri != null) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(Icons.Default.PictureAsPdf, contentDescription = null, tint = Color(0xFFEF4444))
                        // lastPathSegment is whatever the provider placed last in the Uri path;
                        // when it is null, the generic label is shown instead.
                        Text(
                            text = uri.lastPathSegment ?: "Documento PDF",
                            color = textPrimary,
                            fontSize = 12.sp,
                            modifier = Modifier.weight(1f).padding(horizontal = 8.dp)
                        )
                        IconButton(onClick = { evidenciaUri.value = null }, content = JustificacionModalContents.quitarPdfIcon)
                    }
                }
            }
        },
        confirmButton = {
            Button(
                onClick = {
                    if (motivo.value.isBlank()) {
                        // Validation runs before enviando is set, so an empty reason never
                        // disables the button.
                        Toast.makeText(context, "⚠️ Redacte el motivo de la justificación", Toast.LENGTH_SHORT).show()
                        return@Button
                    }
                    enviando.value = true
                    scope.launch {
                        // Every exit, including the early return after a failed upload, passes
                        // through finally and re-enables the button.
                        try {
                            // Stays null when nothing is attached. The request map still includes
                            // the key, with that null value.
                            var fotoEvidenciaUrl: String? = null
                            val uri = evidenciaUri.value
                            if (uri != null) {
                                // The provider's reported type wins. The flag-based fallback
                                // applies only when the resolver returns null.
                                val tipo = context.contentResolver.getType(uri)
                                    ?: if (evidenciaEsPdf.value) "application/pdf" else "image/jpeg"
                                // The whole file is read into memory and Base64-encoded on the IO
                                // dispatcher, and NO_WRAP keeps the string free of line breaks. If
                                // openInputStream returns null, the assertion throws and the catch
                                // below shows the connection toast.
                                val contenidoBase64 = withContext(Dispatchers.IO) {
                                    context.contentResolver.openInputStream(uri)!!.use { Base64.encodeToString(it.readBytes(), Base64.NO_WRAP) }
                                }
                                // An unknown MIME type yields the extension bin. For example,
                                // alumno id 42 with type image/png names the upload
                                // justificativo_42_, then fechaClase, then .png.
                                val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(tipo) ?: "bin"
                                val subida = RetrofitProvider.api.subirArchivo(
                                    mapOf(
                                        "nombre" to "justificativo_${alumno.id}_$fechaClase.$extension",
                                        "tipo" to tipo,
                                        "contenidoBase64" to contenidoBase64
                                    )
                                )
                                // The check below uses this url only if the call succeeded and the
                                // url is non-null.
                                fotoEvidenciaUrl = subida.body()?.url
                                // If either condition fails, the request is never created and the
                                // dialog stays open with its inputs.
                                if (!subida.isSuccessful || fotoEvidenciaUrl == null) {
                                    Toast.makeText(context, "Error al subir el comprobante", Toast.LENGTH_SHORT).show()
                                    return@launch
                                }
                            }
                            // The student's id, name and cédula, plus etapa and grupo, are all
                            // copied from alumno.
                            val solicitud = mapOf(
                                "fechaClase" to fechaClase,
                                "etapa" to alumno.etapa,
                                "grupo" to alumno.grupo,
                                "alumnoId" to alumno.id,
                                "alumnoNombre" to alumno.nombreCompleto,
                                "alumnoCedula" to alumno.cedula,
                                "catequistaSolicitante" to catequistaSolicitante,
                                "motivo" to motivo.value.trim(),
                                "fotoEvidenciaUrl" to fotoEvidenciaUrl
                            )
                            // The endpoint takes an action plus a payload: here the action is
                            // CREAR, and the map above goes under solicitud.
                            val resp = RetrofitProvider.api.procesarJustificacion(mapOf("action" to "CREAR", "solicitud" to solicitud))
                            if (resp.isSuccessful) {
                                Toast.makeText(context, "📨 Solicitud de justificación enviada a Coordinación", Toast.LENGTH_SHORT).show()
                                // The dialog closes only on success, so a rejected request leaves
                                // the text and attachment in place, and a retry uploads the file
                                // again.
                                onDismiss()
                            } else {
                                Toast.makeText(context, "Error al enviar la solicitud", Toast.LENGTH_SHORT).show()
                            }
                        } catch (e: Exception) {
                            // Any exception, whether from the file read or from either network
                            // call, ends here with the same message.
                            Toast.makeText(context, "Fallo de conexión", Toast.LENGTH_SHORT).show()
                        } finally {
                            enviando.value = false
                        }
                    }
                },
                enabled = !enviando.value,
                colors = ButtonDefaults.buttonColors(containerColor = goldPrimary, contentColor = Color.White),
                content = JustificacionModalContents.enviarSolicitudButtonContent
            )
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { JustificacionModalContents.cancelarLabel() }
        }
    )
}
