/*
 * Builds the inner label of an OTP button as a key icon, a 6.dp gap and bold text inside the
 * caller's Row. Both the wording and the color depend on whether autorizacionesCurrentOtp returns
 * null for the currentOtp state: null gives white and "Generar Nuevo Código OTP", anything else
 * gives textPrimary and "Regenerar Código OTP".
 */
package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VpnKey
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.selbetro.parroquial.data.model.OtpTokenDto
import com.selbetro.parroquial.ui.theme.textPrimary

@Composable
fun RowScope.AutorizacionesOtpButtonLabel(
    currentOtp: MutableState<OtpTokenDto?>
) {
        // The icon has a null contentDescription, so the text beside it is the only label; its
        // tint follows the same null test as the text.
        Icon(
            Icons.Default.VpnKey, contentDescription = null, modifier = Modifier.size(16.dp), tint = if (autorizacionesCurrentOtp(
                    currentOtp
                ) == null
            ) Color.White else textPrimary
        )
        Spacer(Modifier.width(6.dp))
        // autorizacionesCurrentOtp is called again for the text and its color, three calls in all
        // per composition, so all three branches rest on the same state.
        Text(
            text = if (autorizacionesCurrentOtp(currentOtp) == null) "Generar Nuevo Código OTP" else "Regenerar Código OTP", color = if (autorizacionesCurrentOtp(
                    currentOtp
                ) == null
            ) Color.White else textPrimary, fontWeight = FontWeight.Bold
        )
}
