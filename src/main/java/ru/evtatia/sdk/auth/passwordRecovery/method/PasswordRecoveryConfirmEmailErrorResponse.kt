/*
 * Error branch of PasswordRecoveryConfirmEmailResponse, holding the ProcessError that Gson reads
 * from the JSON "error" key.
 */
package ru.evtatia.sdk.auth.passwordRecovery.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.ProcessError

data class PasswordRecoveryConfirmEmailErrorResponse(
    @SerializedName("error")
    val error: ProcessError
) : PasswordRecoveryConfirmEmailResponse()
