package com.selbetro.parroquial.ui.catequesis

import androidx.compose.runtime.State

/** The signed-in user's email, if the screen has one. */
fun currentUserEmail(userEmail: State<String?>?): String? = userEmail?.value
