package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.SerializedName

/**
 * Request parameters of login.enterPassword
 *
 * @param value Password
 */
data class LoginEnterPasswordRequest(
    @SerializedName("value") val value: String
)
