/*
 * Email confirmation request body; the entered value is serialized under "value".
 */
package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.SerializedName

data class LoginConfirmEmailRequest(
    @SerializedName("value")
    val value: String
)
