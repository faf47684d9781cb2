package ru.evtatia.sdk.auth.account.emailChange.method

import com.google.gson.annotations.SerializedName

/**
 * Representation of request parameters for confirm phone method.
 * @param value code for confirm phone
 */
data class EmailChangeConfirmPhoneRequest(
    @SerializedName("value") val value: String
)
