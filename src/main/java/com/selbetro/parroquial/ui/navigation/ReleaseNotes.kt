/*
 * Draws the release-notes block of the update dialog's card: a bold gold "Novedades" heading above
 * the notes text, both padded 10dp on each side. Because it extends ColumnScope, it must be called
 * inside the card's Column, where the two Texts stack vertically.
 */
package com.selbetro.parroquial.ui.navigation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selbetro.parroquial.data.model.AppVersionResponse
import com.selbetro.parroquial.ui.theme.goldPrimary
import com.selbetro.parroquial.ui.theme.textPrimary

/** Novedades de la versión nueva, dentro de la tarjeta del diálogo de actualización. */
@Composable
fun ColumnScope.ReleaseNotes(info: AppVersionResponse) {
    Text(
        "Novedades",
        color = goldPrimary,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(start = 10.dp, end = 10.dp, top = 8.dp)
    )
    // A null releaseNotes shows as an empty Text, so the heading still appears.
    Text(
        info.releaseNotes.orEmpty(),
        color = textPrimary,
        fontSize = 12.sp,
        modifier = Modifier.padding(start = 10.dp, end = 10.dp, top = 4.dp, bottom = 8.dp)
    )
}
