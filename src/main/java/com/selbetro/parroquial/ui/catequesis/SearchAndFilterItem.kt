/*
 * Adds a search field and a row of attendance filter chips to a lazy list as a single item. Both
 * controls write straight into MutableState objects owned by the caller. Any composable reading
 * searchQuery or filtroActivo recomposes when the user types or picks a chip. This code only edits
 * that state; it does no filtering of its own.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selbetro.parroquial.ui.theme.darkSurface
import com.selbetro.parroquial.ui.theme.goldPrimary
import com.selbetro.parroquial.ui.theme.LocalIsDarkTheme
import com.selbetro.parroquial.ui.theme.textPrimary

/**
 * As an extension on LazyListScope, this can only be called inside a lazy list's content block.
 * The item call adds exactly one entry with no key.
 */
fun LazyListScope.SearchAndFilterItem(
        searchQuery: MutableState<String>,
        filtroActivo: MutableState<FiltroAsistencia>
) = item {
    // The search field sits above the chip row, with an 8dp gap between them.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each keystroke stores the raw text in searchQuery.value, with no trimming or case
        // change. Readers therefore see exactly what was typed.
        OutlinedTextField(
                value = searchQuery.value,
                onValueChange = { searchQuery.value = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("Buscar...") },
                leadingIcon = {
                    Icon(
                            Icons.Default.Search,
                            contentDescription = null,
                            tint = goldPrimary
                    )
                },
                trailingIcon = {
                    if (searchQuery.value.isNotEmpty()) {
                        // The clear button is composed only while the query is non-empty. Tapping
                        // it sets the query to an empty string, which removes the button on the
                        // next recomposition.
                        IconButton(onClick = { searchQuery.value = "" }) {
                            Icon(
                                    Icons.Default.Clear,
                                    contentDescription = "Limpiar",
                                    tint = goldPrimary
                            )
                        }
                    }
                },
                singleLine = true,
                shape = RoundedCornerShape(10.dp),
                colors =
                        OutlinedTextFieldDefaults.colors(
                                focusedTextColor = textPrimary,
                                unfocusedTextColor = textPrimary,
                                focusedBorderColor = goldPrimary,
                                unfocusedBorderColor = Color(0xFF334155)
                        )
        )

        // Top alignment keeps the chips lined up at their tops if a label wraps and makes one chip
        // taller.
        Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
        ) {
            // Creates one chip per FiltroAsistencia constant, in declaration order, so adding a
            // constant adds a chip. Each chip has weight 1f, so they share the width equally. For
            // example, with four constants each chip gets (width − 3 × 6dp) / 4.
            FiltroAsistencia.values().forEach { filtro ->
                val seleccionado = filtroActivo.value == filtro
                // When selected, a chip is filled and bordered in gold. Otherwise it uses
                // darkSurface with a border chosen by LocalIsDarkTheme: translucent white in dark
                // theme, light gray in light theme. Because clickable comes before padding, the
                // 6dp vertical padding is part of the tap area.
                Box(
                        modifier =
                                Modifier.weight(1f)
                                        .background(
                                                if (seleccionado) goldPrimary else darkSurface,
                                                RoundedCornerShape(10.dp)
                                        )
                                        .border(
                                                1.dp,
                                                if (seleccionado) goldPrimary
                                                else if (LocalIsDarkTheme.current)
                                                        Color(0x22FFFFFF)
                                                else Color(0xFFE2E8F0),
                                                RoundedCornerShape(10.dp)
                                        )
                                        .clickable { filtroActivo.value = filtro }
                                        .padding(vertical = 6.dp),
                        contentAlignment = Alignment.Center
                ) {
                    // The label comes from the enum's label field. It is white and bold only on
                    // the selected chip, for contrast against the gold fill.
                    Text(
                            text = filtro.label,
                            color = if (seleccionado) Color.White else textPrimary,
                            fontSize = 10.sp,
                            fontWeight = if (seleccionado) FontWeight.Bold else FontWeight.Normal
                    )
                }
            }
        }
    }
}
