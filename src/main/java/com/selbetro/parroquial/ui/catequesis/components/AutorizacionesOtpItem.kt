/*
 * Places the OTP panel in a lazy-list entry as a full-width card with 14.dp corners and darkCard
 * as its container color. The card body is AutorizacionesViewCardContent, which gets the selected
 * OTP type, the current-token state, the context and the user email unchanged.
 */
package com.selbetro.parroquial.ui.catequesis.components

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import com.selbetro.parroquial.data.model.OtpTokenDto
import com.selbetro.parroquial.ui.theme.darkCard
import com.selbetro.parroquial.ui.theme.LocalIsDarkTheme

@Composable
fun LazyItemScope.AutorizacionesOtpItem(
    selectedOtpTipo: MutableState<String>,
    currentOtp: MutableState<OtpTokenDto?>,
    context: Context,
    userEmail: String
) {
        // The border starts from the disabled outlined-card border and swaps only its brush;
        // LocalIsDarkTheme is read during composition, so the edge is 0x22FFFFFF in dark theme and
        // 0xFFE2E8F0 in light theme and follows a theme change on recomposition.
        Card(
            modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), colors = CardDefaults.cardColors(
                containerColor = darkCard
            ), border = CardDefaults.outlinedCardBorder(
                enabled = false
            ).copy(
                brush = SolidColor(if (LocalIsDarkTheme.current) Color(0x22FFFFFF) else Color(0xFFE2E8F0))
            ), content = {
                AutorizacionesViewCardContent(selectedOtpTipo, currentOtp, context, userEmail)
            }
        )
}
