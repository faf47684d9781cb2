package ru.evtatia.sdk.auth.account.passwordChange.method

import com.google.gson.annotations.SerializedName

/**
 * Set password of current operation.
 *
 * @param value password
 */
data class PasswordChangeSetPasswordRequest(
    @SerializedName("value")
    val value: String
)
