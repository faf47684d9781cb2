package ru.evtatia.sdk.auth.account.passwordChange.method

import com.google.gson.annotations.SerializedName

/**
 * Enter password of current operation.
 *
 * @param value password
 */
data class PasswordChangeEnterPasswordRequest(
    @SerializedName("value")
    val value: String
)
