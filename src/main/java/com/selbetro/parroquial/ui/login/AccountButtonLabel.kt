/*
 * Shows the caption of a quick-login account button, taken from the test account's label, as a
 * composable for a row.
 */
package com.selbetro.parroquial.ui.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.selbetro.parroquial.data.DummyDataProvider

/** Etiqueta de cada botón de cuenta rápida. */
@Composable
fun RowScope.AccountButtonLabel(acc: DummyDataProvider.TestAccount) {
    // maxLines = 1 keeps a long label from wrapping inside the small button.
    Text(
        text = acc.label, fontSize = 10.sp, fontWeight = FontWeight.Bold,
        maxLines = 1
    )
}
