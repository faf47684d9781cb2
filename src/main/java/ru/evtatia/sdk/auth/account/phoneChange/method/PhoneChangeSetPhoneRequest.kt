/*
 * Request body for setting a new phone, serialized by Gson as "phone" and "countryCode" strings.
 */
package ru.evtatia.sdk.auth.account.phoneChange.method

import com.google.gson.annotations.SerializedName

data class PhoneChangeSetPhoneRequest(
    @SerializedName("phone") val phone: String,
    @SerializedName("countryCode") val countryCode: String
)
