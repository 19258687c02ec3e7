/*
 * Shows a white close button only while the caller's search text is non-blank, and tapping it
 * empties that text. Because the query is shared state, clearing it recomposes this icon, which
 * then hides itself.
 */
package com.selbetro.parroquial.ui.catequesis

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

class SearchClearIcon(
    private val searchQuery: MutableState<String>
) {

    @Composable
    fun Content() {

        // Text made only of whitespace counts as blank, so a query like "  " shows no button.
        if (searchQuery.value.isNotBlank()) {

            IconButton(
                onClick = {
                    searchQuery.value = ""
                }
            ) {

                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = "Borrar búsqueda",
                    tint = Color.White
                )
            }
        }
    }

}
