/*
 * Renders the email input of the login list as a single-line outlined field with an email
 * keyboard, a label and an envelope icon. The field shows and writes a shared email state, and
 * every edit also clears a shared error message, so an old error disappears as soon as the user
 * types. Colors come from the theme values, and the unfocused border is picked from
 * LocalIsDarkTheme.
 */
package com.selbetro.parroquial.ui.login

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.selbetro.parroquial.ui.theme.LocalIsDarkTheme
import com.selbetro.parroquial.ui.theme.darkCard
import com.selbetro.parroquial.ui.theme.goldPrimary
import com.selbetro.parroquial.ui.theme.textPrimary
import com.selbetro.parroquial.ui.theme.textSecondary

/**
 * Holds no state of its own: both values are MutableState objects passed in by the caller, so
 * writes made here are seen by any other code holding the same objects.
 */
internal class EmailFieldItem(
    private val email: MutableState<String>,
    private val errorMessage: MutableState<String?>,
) {
    /**
     * Meant to be invoked inside a lazy list item, as the LazyItemScope parameter requires.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
            // onValueChange stores the new text and sets errorMessage to null in the same
            // callback; without the second write, an old error would stay on screen while the user
            // corrects the email. The container uses darkCard whether focused or not, so only the
            // border and label change color on focus.
            OutlinedTextField(
                value = email.value,
                onValueChange = {
                    email.value = it
                    errorMessage.value = null
                },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                shape = RoundedCornerShape(18.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = goldPrimary,
                    unfocusedBorderColor = Color(if (LocalIsDarkTheme.current) 0xFF334155 else 0xFFCBD5E1),
                    focusedLabelColor = goldPrimary,
                    unfocusedLabelColor = textSecondary,
                    focusedTextColor = textPrimary,
                    unfocusedTextColor = textPrimary,
                    focusedContainerColor = darkCard,
                    unfocusedContainerColor = darkCard,
                ),
                label = { Text("Correo electrónico") },
                leadingIcon = {
                    Icon(
                        imageVector = Icons.Default.Email,
                        contentDescription = "correo",
                    )
                },
            )
    }
}
