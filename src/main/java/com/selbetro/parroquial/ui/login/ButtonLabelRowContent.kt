/*
 * Supplies the label of the login button: a small white spinner while a sign-in is in progress,
 * otherwise the bold white text "Iniciar Sesión".
 */
package com.selbetro.parroquial.ui.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class ButtonLabelRowContent(
    private val isLoading: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
            // isLoading.value is read during composition, so any write to that state recomposes
            // this content and swaps between spinner and text.
            if (isLoading.value) {
                // The fixed 20dp size and 2dp stroke keep the spinner small inside the button row.
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
            } else {
                Text(
                    text = "Iniciar Sesión",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.White,
                )
            }
    }
}
