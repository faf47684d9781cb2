/*
 * Request body that sends the confirmation input under the JSON key "value".
 */
package ru.evtatia.sdk.auth.account.phoneChange.method

import com.google.gson.annotations.SerializedName

data class PhoneChangeConfirmPhoneRequest(
    @SerializedName("value")
    val value: String
)
