/*
 * Gson request body that writes its single value string under the JSON key "value".
 */
package ru.evtatia.sdk.auth.passwordRecovery.method

import com.google.gson.annotations.SerializedName

data class PasswordRecoveryConfirmPhoneRequest(
    @SerializedName("value")
    val value: String
)
