package com.selbetro.parroquial.ui.catequesis.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.selbetro.parroquial.data.model.CatecumenoDto

internal class FielesListWhatsAppAction(
    private val fiel: CatecumenoDto,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // Keeps only digits, e.g. "981 123-456" gives "981123456".
        val phone = fiel.telefono.orEmpty().replace("[^0-9]".toRegex(), "")
        if (phone.isEmpty()) {
            Toast.makeText(context, "${fiel.nombreCompleto} no tiene teléfono registrado", Toast.LENGTH_SHORT).show()
            return
        }
        // The 595 prefix is always added, giving wa.me/595981123456.
        val waUrl = "https://wa.me/595$phone"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(waUrl))
        context.startActivity(intent)
    }
}
