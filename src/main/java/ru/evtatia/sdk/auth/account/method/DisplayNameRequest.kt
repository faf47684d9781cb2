/*
 * Gson request body sending a display name under the key "value".
 */
package ru.evtatia.sdk.auth.account.method

import com.google.gson.annotations.SerializedName

data class DisplayNameRequest(
    @SerializedName("value")
    val value: String
)
