package ru.evtatia.sdk.auth.account.emailChange.method

import com.google.gson.annotations.SerializedName

/**
 * Representation of request parameters for confirm email method.
 * @param value code for confirm email
 */
data class EmailChangeConfirmEmailRequest(
    @SerializedName("value") val value: String
)
