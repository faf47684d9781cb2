package ru.evtatia.sdk.auth.account.passwordChange.method

import com.google.gson.annotations.SerializedName

import ru.evtatia.sdk.auth.model.ProcessError

/**
 * Response class for processing ERROR status for enter password forgot of current operation.
 */
internal data class PasswordChangeEnterPasswordForgotErrorResponse(
    @SerializedName("error")
    val error: ProcessError
) : PasswordChangeEnterPasswordForgotResponse()
