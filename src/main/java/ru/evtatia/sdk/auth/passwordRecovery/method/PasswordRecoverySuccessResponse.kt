/*
 * Success result of starting recovery: the process plus tmxSessionId, which is nullable, so
 * callers must handle a missing value.
 */
package ru.evtatia.sdk.auth.passwordRecovery.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.passwordRecovery.model.PasswordRecoveryProcess

data class PasswordRecoverySuccessResponse(
    @SerializedName("process")
    val process: PasswordRecoveryProcess,
    @SerializedName("tmxSessionId")
    val tmxSessionId: String?
) : PasswordRecoveryResponse()
