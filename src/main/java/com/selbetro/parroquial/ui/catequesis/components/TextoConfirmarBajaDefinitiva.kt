/*
 * Defines a RowScope label lambda whose text uses FontWeight.Black, the heaviest standard weight;
 * @JvmField exposes it as a static field.
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@JvmField
internal val textoConfirmarBajaDefinitiva: @Composable RowScope.() -> Unit = {
    Text("🔴 Confirmar Baja Definitiva", fontWeight = FontWeight.Black)
}
