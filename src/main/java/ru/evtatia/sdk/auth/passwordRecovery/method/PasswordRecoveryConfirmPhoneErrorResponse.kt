/*
 * Error branch of PasswordRecoveryConfirmPhoneResponse, holding the ProcessError that Gson reads
 * from the JSON "error" key.
 */
package ru.evtatia.sdk.auth.passwordRecovery.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.ProcessError

data class PasswordRecoveryConfirmPhoneErrorResponse(
    @SerializedName("error")
    val error: ProcessError
) : PasswordRecoveryConfirmPhoneResponse()
