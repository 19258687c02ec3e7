/*
 * Fills a button's row slot with an update icon, a 6dp gap and a bold label built from the version
 * reported in info.
 */
package com.selbetro.parroquial.ui.navigation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selbetro.parroquial.data.model.AppVersionResponse

/** Etiqueta del botón que abre el enlace de descarga de la versión nueva. */
@Composable
fun RowScope.DownloadButtonContent(info: AppVersionResponse) {
    // The null description leaves the icon out of accessibility, since the label beside it names
    // the action.
    Icon(Icons.Default.SystemUpdate, contentDescription = null, modifier = Modifier.size(18.dp))
    Spacer(modifier = Modifier.width(6.dp))
    // Only info.version is read, and the label puts a v in front of it.
    Text("Descargar v${info.version}", fontWeight = FontWeight.Bold, fontSize = 14.sp)
}
