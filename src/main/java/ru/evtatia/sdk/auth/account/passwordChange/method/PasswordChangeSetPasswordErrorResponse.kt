package ru.evtatia.sdk.auth.account.passwordChange.method

import com.google.gson.annotations.SerializedName

import ru.evtatia.sdk.auth.model.ProcessError

/**
 * Response class for processing ERROR status for set password of current operation.
 */
internal data class PasswordChangeSetPasswordErrorResponse(
    @SerializedName("error")
    val error: ProcessError
) : PasswordChangeSetPasswordResponse()
