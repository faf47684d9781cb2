/*
 * Public success payload pairing a ChangePasswordProcess with an optional tmxSessionId, which
 * stays null when the JSON omits it.
 */
package ru.evtatia.sdk.auth.account.passwordChange.method

import com.google.gson.annotations.SerializedName

import ru.evtatia.sdk.auth.account.model.ChangePasswordProcess

data class PasswordSuccessResponse(
    @SerializedName("tmxSessionId")
    val tmxSessionId: String?,
    @SerializedName("process")
    val process: ChangePasswordProcess
)
