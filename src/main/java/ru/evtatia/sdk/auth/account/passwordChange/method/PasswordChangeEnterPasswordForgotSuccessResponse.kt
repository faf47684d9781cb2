package ru.evtatia.sdk.auth.account.passwordChange.method

import com.google.gson.annotations.SerializedName

import ru.evtatia.sdk.auth.account.model.ChangePasswordProcess

/**
 * Response class for processing SUCCESS status for enter password forgot of current operation.
 */
internal data class PasswordChangeEnterPasswordForgotSuccessResponse(
    @SerializedName("process")
    val process: ChangePasswordProcess
) : PasswordChangeEnterPasswordForgotResponse()
