/*
 * Sealed set of destinations: a single Login screen, and a Catequesis screen that carries a role
 * string.
 */
package com.selbetro.parroquial.ui.navigation

sealed class Screen {
    object Login : Screen()
    data class Catequesis(val rol: String) : Screen()
}
