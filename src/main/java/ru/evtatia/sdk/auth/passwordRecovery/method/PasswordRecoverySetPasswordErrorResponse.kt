/*
 * Error variant of the set-password response; the JSON "error" field is read into a ProcessError.
 */
package ru.evtatia.sdk.auth.passwordRecovery.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.ProcessError

data class PasswordRecoverySetPasswordErrorResponse(
    @SerializedName("error")
    val error: ProcessError
) : PasswordRecoverySetPasswordResponse()
