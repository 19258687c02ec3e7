/*
 * Shows a fixed message as a small, semibold red line inside a lazy list item. The text is set
 * when the item is constructed, so showing a different message needs a new MessageItem.
 */
package com.selbetro.parroquial.ui.login

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class MessageItem(
    private val msg: String,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
                Text(
                    text = msg,
                    color = Color(0xFFEF4444),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
    }
}
