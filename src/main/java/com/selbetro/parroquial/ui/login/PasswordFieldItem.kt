/*
 * Renders the password input of the login list. It matches the email field in shape, colors and
 * error clearing, but uses a password keyboard, masked text and a lock icon. It reads and writes a
 * shared password state and clears a shared error state on every edit.
 */
package com.selbetro.parroquial.ui.login

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.selbetro.parroquial.ui.theme.LocalIsDarkTheme
import com.selbetro.parroquial.ui.theme.darkCard
import com.selbetro.parroquial.ui.theme.goldPrimary
import com.selbetro.parroquial.ui.theme.textPrimary
import com.selbetro.parroquial.ui.theme.textSecondary

/**
 * Both values are MutableState objects passed in by the caller, so other code holding the same
 * objects sees the typed password and any cleared error.
 */
internal class PasswordFieldItem(
    private val password: MutableState<String>,
    private val errorMessage: MutableState<String?>,
) {
    /**
     * Meant to be invoked inside a lazy list item, as the LazyItemScope parameter requires.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
            // PasswordVisualTransformation changes only what is drawn: password.value still holds
            // the plain typed text, and that is what other readers of the state get. Setting
            // errorMessage to null on each edit removes a failed-login message as soon as the
            // password changes. The unfocused border is 0xFF334155 in the dark theme and
            // 0xFFCBD5E1 otherwise. It is read from LocalIsDarkTheme during composition, so a
            // theme switch recolors it.
            OutlinedTextField(
                value = password.value,
                onValueChange = {
                    password.value = it
                    errorMessage.value = null
                },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                visualTransformation = PasswordVisualTransformation(),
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
                label = { Text("Contraseña") },
                leadingIcon = {
                    Icon(
                        imageVector = Icons.Default.Lock,
                        contentDescription = "contraseña",
                    )
                },
            )
    }
}
