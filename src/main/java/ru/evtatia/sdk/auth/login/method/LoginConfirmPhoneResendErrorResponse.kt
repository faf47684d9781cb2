/*
 * Failed reply to a request to resend the phone code, carrying the process error from JSON field
 * "error".
 */
package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.ProcessError

data class LoginConfirmPhoneResendErrorResponse(
    @SerializedName("error")
    val error: ProcessError
) : LoginConfirmPhoneResendResponse()
