/*
 * Success branch of PasswordRecoveryConfirmEmailResponse, carrying the PasswordRecoveryProcess
 * that Gson reads from the JSON "process" key.
 */
package ru.evtatia.sdk.auth.passwordRecovery.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.passwordRecovery.model.PasswordRecoveryProcess

data class PasswordRecoveryConfirmEmailSuccessResponse(
    @SerializedName("process")
    val process: PasswordRecoveryProcess
) : PasswordRecoveryConfirmEmailResponse()
