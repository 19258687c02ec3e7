package com.selbetro.parroquial.ui.catequesis.components

import androidx.compose.runtime.MutableState
import com.selbetro.parroquial.data.model.OtpTokenDto

/** The token generated last, or null while none has been generated. */
internal fun autorizacionesCurrentOtp(state: MutableState<OtpTokenDto?>): OtpTokenDto? = state.value
