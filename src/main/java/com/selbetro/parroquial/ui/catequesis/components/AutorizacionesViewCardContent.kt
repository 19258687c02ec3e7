/*
 * Builds the body of the card for issuing OTP authorization tokens: the user picks a token type,
 * sees the current token if there is one, copies or shares it, and asks for a new one. Two
 * MutableState holders owned by the caller carry all state. selectedOtpTipoDelegate holds the
 * chosen type key and is written by the chip clicks. currentOtpDelegate holds the token, and
 * whether it is null decides if the token box and the copy/share row exist and how the generate
 * button is coloured. The generate button passes both holders, the context and userEmail to
 * generarOtp. Because every read goes through .value during composition, a write to either holder
 * recomposes this content.
 */
package com.selbetro.parroquial.ui.catequesis.components

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selbetro.parroquial.data.model.OtpTokenDto
import com.selbetro.parroquial.ui.theme.LocalIsDarkTheme
import com.selbetro.parroquial.ui.theme.darkSurface
import com.selbetro.parroquial.ui.theme.goldPrimary
import com.selbetro.parroquial.ui.theme.skySecondary
import com.selbetro.parroquial.ui.theme.textPrimary
import com.selbetro.parroquial.ui.theme.textSecondary

/**
 * Because it is an extension on ColumnScope, it can only be called from inside a Column's content
 * lambda. context serves three actions: the clipboard lookup, the toast, and starting the share
 * chooser.
 */
@Composable
fun ColumnScope.AutorizacionesViewCardContent(
    selectedOtpTipoDelegate: MutableState<String>,
    currentOtpDelegate: MutableState<OtpTokenDto?>,
    context: Context,
    userEmail: String
) {

    // =====================================================
    // content
    // =====================================================

    Column(
        modifier = Modifier.padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // =================================================
        // title
        // =================================================

        Text(
            text = "Generación de Token OTP Canónico",
            color = textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )

        // The text promises a six-digit code, but the token box further down shows codigo exactly
        // as stored and never checks its length.
        Text(
            text =
                "Entregue este código temporal de 6 dígitos al catequista para habilitar la toma o edición extraordinaria.",
            color = textSecondary,
            fontSize = 11.sp,
            textAlign = TextAlign.Center
        )

        // =================================================
        // selector tipo
        // =================================================

        Row(
            horizontalArrangement =
                Arrangement.spacedBy(6.dp),
            verticalAlignment =
                Alignment.Top
        ) {

            // Each pair maps the key kept in selectedOtpTipoDelegate and compared for highlighting
            // to the short label drawn on the chip. For example, tapping "Justificación" stores
            // "JUSTIFICACION". If the holder contains any string other than these three keys, no
            // chip is highlighted.
            listOf(

                "REAPERTURA_ACTA" to
                        "Reapertura",

                "JUSTIFICACION" to
                        "Justificación",

                "ASISTENCIA_MANUAL" to
                        "Asistencia"

            ).forEach { (tipo, label) ->

                val isSelected =
                    selectedOtpTipoDelegate.value == tipo

                // Modifier order matters here. background and border come before padding, so the
                // fill and outline cover the padded area. clickable also comes before padding, so
                // the whole chip, padding included, is the touch target. An unselected border is
                // translucent white on the dark theme and light grey otherwise.
                Box(
                    modifier = Modifier
                        .background(
                            color =
                                if (isSelected)
                                    skySecondary
                                else
                                    darkSurface,
                            shape =
                                RoundedCornerShape(
                                    10.dp
                                )
                        )
                        .border(
                            width = 1.dp,
                            color =
                                if (isSelected)
                                    skySecondary
                                else
                                    if (
                                        LocalIsDarkTheme
                                            .current
                                    )

                                        Color(
                                            0x22FFFFFF
                                        )

                                    else

                                        Color(
                                            0xFFE2E8F0
                                        ),
                            shape =
                                RoundedCornerShape(
                                    10.dp
                                )
                        )
                        .clickable {

                            // Writing the key recomposes the row, so isSelected is recomputed for
                            // all three chips and only the matching one is drawn highlighted.
                            selectedOtpTipoDelegate.value = tipo
                        }
                        .padding(
                            horizontal = 10.dp,
                            vertical = 6.dp
                        )
                ) {

                    // A selected chip gets white bold text on the sky fill. An unselected chip
                    // uses the theme's primary text colour at normal weight.
                    Text(
                        text = label,
                        color =
                            if (isSelected)
                                Color.White
                            else
                                textPrimary,
                        fontSize = 11.sp,
                        fontWeight =
                            if (isSelected)
                                FontWeight.Bold
                            else
                                FontWeight.Normal
                    )
                }
            }
        }

        // =================================================
        // token generado
        // =================================================

        if (
            currentOtpDelegate.value
            != null
        ) {

            // Exists only while a token is present. When the holder goes back to null, both this
            // box and the copy/share row leave the composition.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = darkSurface,
                        shape =
                            RoundedCornerShape(
                                12.dp
                            )
                    )
                    .border(
                        width = 1.5.dp,
                        color = goldPrimary,
                        shape =
                            RoundedCornerShape(
                                12.dp
                            )
                    )
                    .padding(16.dp),
                contentAlignment = Alignment.Center
            ) {

                Column(
                    horizontalAlignment =
                        Alignment.CenterHorizontally,
                    verticalArrangement =
                        Arrangement.spacedBy(
                            6.dp
                        )
                ) {

                    // The non-null assertion relies on the enclosing null check made in the same
                    // composition pass. The code is drawn large, in heavy weight and with wide
                    // letter spacing so each character stands apart.
                    Text(
                        text =
                            currentOtpDelegate.value!!.codigo,

                        color = goldPrimary,
                        fontSize = 32.sp,
                        fontWeight =
                            FontWeight.Black,
                        letterSpacing =
                            6.sp
                    )

                    // Shows the raw type key from the token, such as "REAPERTURA_ACTA", not the
                    // chip label. The fifteen-minute validity is a fixed string and is not read
                    // from the token.
                    Text(
                        text =
                            "Válido por 15 minutos • Tipo: " +
                                    currentOtpDelegate.value!!.tipo,

                        color = textSecondary,
                        fontSize = 10.sp
                    )
                }
            }

            // Both buttons use weight(1f), so they split the row width equally after the 10dp gap
            // between them.
            Row(
                modifier =
                    Modifier.fillMaxWidth(),
                horizontalArrangement =
                    Arrangement.spacedBy(
                        10.dp
                    ),
                verticalAlignment =
                    Alignment.Top
            ) {

                // The handler reads currentOtpDelegate at click time, not at composition time. It
                // looks up the system ClipboardManager, stores codigo as a plain-text clip
                // labelled "OTP SGP", and then shows a short toast echoing the copied code.
                Button(

                    onClick = {

                        val clipboard =
                            context
                                .getSystemService(
                                    Context.CLIPBOARD_SERVICE
                                )
                                    as ClipboardManager

                        clipboard.setPrimaryClip(

                            ClipData.newPlainText(

                                "OTP SGP",

                                currentOtpDelegate.value!!.codigo
                            )
                        )

                        Toast.makeText(

                            context,

                            "Copiado al portapapeles: ${currentOtpDelegate.value!!.codigo}",

                            Toast.LENGTH_SHORT
                        ).show()
                    },

                    modifier =
                        Modifier.weight(1f),

                    shape =
                        RoundedCornerShape(
                            12.dp
                        ),

                    colors =
                        ButtonDefaults
                            .buttonColors(

                                containerColor =
                                    goldPrimary,

                                contentColor =
                                    Color.White
                            )
                ) {

                    // White bold label, taken from the contentColor set on this button.
                    Text(

                        text =
                            "Copiar",

                        fontWeight =
                            FontWeight.Bold,

                        fontSize = 11.sp
                    )
                }

                // Builds an ACTION_SEND intent and wraps it in a chooser titled "Compartir Token
                // OTP", so the user picks the target app on every share rather than a remembered
                // default.
                Button(

                    onClick = {

                        val sendIntent =
                            Intent(
                                Intent.ACTION_SEND
                            ).apply {

                                // The text/plain MIME type limits the chooser to apps that accept
                                // plain text.
                                type =
                                    "text/plain"

                                // The message puts the code after the fixed heading and adds the
                                // validity note on a second line. For codigo "123456" it reads "🔑
                                // Código OTP de Autorización Parroquial SGP: 123456", a newline,
                                // then "Válido por 15 minutos."
                                putExtra(

                                    Intent.EXTRA_TEXT,

                                    "🔑 Código OTP de Autorización Parroquial SGP: " +
                                            "${currentOtpDelegate.value!!.codigo}\n" +
                                            "Válido por 15 minutos."
                                )
                            }

                        context.startActivity(

                            Intent.createChooser(

                                sendIntent,

                                "Compartir Token OTP"
                            )
                        )
                    },

                    modifier =
                        Modifier.weight(1f),

                    shape =
                        RoundedCornerShape(
                            12.dp
                        ),

                    colors =
                        ButtonDefaults
                            .buttonColors(

                                containerColor =
                                    Color(
                                        0xFF22C55E
                                    )
                            )
                ) {

                    // Only containerColor is overridden on this button, so the label colour comes
                    // from the default content colour of ButtonDefaults.buttonColors.
                    Text(

                        text =
                            "Compartir",

                        fontWeight =
                            FontWeight.Bold,

                        fontSize = 11.sp
                    )
                }
            }
        }

        // The same button both generates the first token and replaces the current one. Its label
        // comes from AutorizacionesOtpButtonLabel, which is given the same token state.
        Button(

            onClick = {

                generarOtp(
                    userEmail = userEmail,
                    context =
                        context,
                    selectedOtpTipo =
                        selectedOtpTipoDelegate,
                    currentOtp =
                        currentOtpDelegate
                )
            },

            modifier =
                Modifier.fillMaxWidth(),

            shape =
                RoundedCornerShape(
                    12.dp
                ),

            colors =
                ButtonDefaults
                    .buttonColors(

                        containerColor =

                            if (

                                currentOtpDelegate.value == null
                            ) {

                                // With no token yet, the button is filled gold, marking first-time
                                // generation as the main action of the card.
                                goldPrimary
                            }

                            else {

                                // Once a token exists, the fill switches to a muted tone chosen by
                                // LocalIsDarkTheme: dark slate on the dark theme, light grey on
                                // the light theme.
                                if (
                                    LocalIsDarkTheme.current
                                )

                                    Color(
                                        0xFF334155
                                    )

                                else

                                    Color(
                                        0xFFE2E8F0
                                    )
                            },

                        contentColor =

                            if (

                                currentOtpDelegate.value == null
                            ) {

                                // White text goes with the gold fill used while no token exists.
                                Color.White
                            }

                            else {

                                // Primary text colour stays readable on both muted fills shown
                                // after a token exists.
                                textPrimary
                            }
                    )
        ) {

            // The label composable receives the same token holder, so its text changes on the same
            // null check that picks these colours.
            AutorizacionesOtpButtonLabel(
                currentOtpDelegate
            )
        }
    }
}
