/*
 * Identifier-entry request body that sends the entered string as JSON field "value".
 */
package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.SerializedName

data class LoginEnterIdentifierRequest(
    @SerializedName("value")
    val value: String
)
