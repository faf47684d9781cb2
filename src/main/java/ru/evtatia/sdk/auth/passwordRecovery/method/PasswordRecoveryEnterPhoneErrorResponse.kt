/*
 * Error variant of the enter-phone response; the JSON "error" field is read into a ProcessError.
 */
package ru.evtatia.sdk.auth.passwordRecovery.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.ProcessError

data class PasswordRecoveryEnterPhoneErrorResponse(
    @SerializedName("error")
    val error: ProcessError
) : PasswordRecoveryEnterPhoneResponse()
