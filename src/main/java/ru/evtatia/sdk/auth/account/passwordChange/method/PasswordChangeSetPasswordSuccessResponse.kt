package ru.evtatia.sdk.auth.account.passwordChange.method

import com.google.gson.annotations.SerializedName

import ru.evtatia.sdk.auth.account.model.ChangePasswordProcess

/**
 * Response class for processing SUCCESS status for set password of current operation.
 */
internal data class PasswordChangeSetPasswordSuccessResponse(
    @SerializedName("process")
    val process: ChangePasswordProcess
) : PasswordChangeSetPasswordResponse()
