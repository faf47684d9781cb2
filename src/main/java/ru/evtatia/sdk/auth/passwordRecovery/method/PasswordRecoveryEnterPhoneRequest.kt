/*
 * Enter-phone request body; the phone number is sent as the JSON field "value".
 */
package ru.evtatia.sdk.auth.passwordRecovery.method

import com.google.gson.annotations.SerializedName

data class PasswordRecoveryEnterPhoneRequest(
    @SerializedName("value")
    val phone: String
)
