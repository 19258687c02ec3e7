/*
 * Describes a user by id, nombre, email and rol, with lists of roles and assignments that default
 * to empty.
 */
package com.selbetro.parroquial.data.model

data class UsuarioDto(
    val id: String,
    val nombre: String,
    val email: String,
    val rol: String,
    val roles: List<String> = emptyList(),
    val parroquias: List<String> = emptyList(),
    val capillas: List<String> = emptyList(),
    val subetapas: List<String> = emptyList(),
    val etapas: List<String> = emptyList(),
    val grupos: List<String> = emptyList(),
    val etapa: String? = null,
    val capillaId: String? = null
)
