/*
 * Shows a warning card inside a lazy list when the selected date is not one of the configured
 * class days for the chosen stage. The card reads the caller's date and stage state to build its
 * message and changes its colors with the current theme. Coordinators and admins get a button that
 * turns on a forced-enable flag, shows a toast, and then starts a coroutine that calls
 * registrarSesionExtraordinaria. That call receives the same shared state holders the caller
 * passed in. Everyone else sees a fixed notice instead of the button.
 */
package com.selbetro.parroquial.ui.catequesis

import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.selbetro.parroquial.data.model.CatecumenoDto
import com.selbetro.parroquial.ui.theme.GoldPrimary
import com.selbetro.parroquial.ui.theme.LocalIsDarkTheme
import com.selbetro.parroquial.ui.theme.TextSecondary

import java.text.SimpleDateFormat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each call adds exactly one item to the receiving LazyListScope. Most MutableState parameters are
 * not read here; they are passed on unchanged to registrarSesionExtraordinaria, so that call can
 * update the caller's state. The text diasConfiguradosTexto is shown exactly as given.
 */
fun LazyListScope.CatequesisFueraJornadaItem(
    fechaActual: MutableState<String>,
    dateFormat: SimpleDateFormat,
    etapaSeleccionada: MutableState<String>,
    diasConfiguradosTexto: String,
    esCoordinadorOAdmin: Boolean,
    forzarHabilitacionExtraordinaria: MutableState<Boolean>,
    esSesionExtraordinaria: MutableState<Boolean>,
    cargandoDatos: MutableState<Boolean>,
    statusSincronizacion: MutableState<String>,
    scope: CoroutineScope,
    context: Context,
    grupoSeleccionado: MutableState<String>,
    diasClaseConfigurados: MutableState<Map<String, List<Int>>>,
    sesionCerrada: MutableState<Boolean>,
    catecumenos: MutableState<List<CatecumenoDto>>
) {
    // There is no key or content type, so the list places this item only by its position among the
    // caller's other items.
    item() {
        // LocalIsDarkTheme.current is read during composition, so a theme change recomposes the
        // card with the other container color. The border keeps the default outlined-card border
        // but swaps its brush for a solid color.
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(
                containerColor = if (LocalIsDarkTheme.current) Color(0xFF261214) else Color(0xFFFEF2F2)
            ),
            border = CardDefaults.outlinedCardBorder().copy(
                brush = SolidColor(Color(0xFFEF4444))
            )
        ) {
            Column(
                modifier = Modifier.padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        Icons.Default.Warning,
                        null,
                        modifier = Modifier.size(20.dp),
                        tint = Color(0xFFEF4444)
                    )
                    Text(
                        "⛔ Día Fuera de Jornada Canónica",
                        color = Color(0xFFEF4444),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // The current date string is used twice. It goes with dateFormat to
                // nombreDiaSemana for the weekday name, and it is also printed as is. The stage
                // name and the configured days text are inserted without changes.
                Text(
                    "La fecha seleccionada (${
                        nombreDiaSemana(
                            fechaActual.value,
                            dateFormat
                        )
                    } ${fechaActual.value}) no es día oficial de clases para ${etapaSeleccionada.value} (${diasConfiguradosTexto}). Las marcas de asistencia están bloqueadas por defecto.",
                    color = if (LocalIsDarkTheme.current) TextSecondary else Color(0xFF991B1B),
                    fontSize = 11.sp,
                    lineHeight = 15.sp
                )

                // This flag from the caller is the only check on who sees the enabling button.
                // Nothing else here checks the user's role.
                if (esCoordinadorOAdmin) {
                    // On click, forzarHabilitacionExtraordinaria is set to true at once, before
                    // the coroutine starts. The toast also appears before the coroutine runs. Each
                    // tap repeats both steps and launches a separate coroutine in the caller's
                    // scope.
                    Button(
                        onClick = {
                            forzarHabilitacionExtraordinaria.value = true
                            Toast.makeText(
                                context,
                                "⚡ Habilitando Jornada Extraordinaria para el ${fechaActual.value}...",
                                Toast.LENGTH_SHORT
                            ).show()

                            scope.launch {
                                // Registers the extraordinary session for this date and stage on
                                // the server, then reloads the jornada.
                                registrarSesionExtraordinaria(context, fechaActual, etapaSeleccionada, esSesionExtraordinaria, scope, cargandoDatos, statusSincronizacion, grupoSeleccionado, diasClaseConfigurados, sesionCerrada, catecumenos)
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = GoldPrimary,
                            contentColor = Color.White
                        )
                    ) {
                        Text("🔓 Habilitar Jornada Extraordinaria")
                    }
                } else {
                    // Users who are not coordinators or admins see this notice in place of the
                    // button. For them the card changes no state.
                    Text(
                        "🔒 Solo los Coordinadores tienen la facultad canónica de habilitar asistencias fuera de días de clase.",
                        color = GoldPrimary,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
