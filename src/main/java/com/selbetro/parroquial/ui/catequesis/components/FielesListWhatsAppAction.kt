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
        // A number already in international form keeps its 595; a national one loses its leading
        // 0 and gets 595, so "0981123456" gives wa.me/595981123456.
        val waUrl = if (phone.startsWith("595")) "https://wa.me/$phone" else "https://wa.me/595${phone.removePrefix("0")}"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(waUrl))
        context.startActivity(intent)
    }
}
