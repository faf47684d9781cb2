/*
 * Success branch of PasswordRecoveryConfirmPhoneResendResponse, carrying the
 * PasswordRecoveryProcess that Gson reads from the JSON "process" key.
 */
package ru.evtatia.sdk.auth.passwordRecovery.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.passwordRecovery.model.PasswordRecoveryProcess

data class PasswordRecoveryConfirmPhoneResendSuccessResponse(
    @SerializedName("process")
    val process: PasswordRecoveryProcess
) : PasswordRecoveryConfirmPhoneResendResponse()
