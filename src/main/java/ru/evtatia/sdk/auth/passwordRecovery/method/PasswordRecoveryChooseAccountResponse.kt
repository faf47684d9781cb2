/*
 * Gson model of the choose-account reply, reading the JSON "process" object into a
 * PasswordRecoveryProcess.
 */
package ru.evtatia.sdk.auth.passwordRecovery.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.passwordRecovery.model.PasswordRecoveryProcess

data class PasswordRecoveryChooseAccountResponse(
    @SerializedName("process")
    val process: PasswordRecoveryProcess
)
