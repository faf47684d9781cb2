/*
 * Gson model for the verification reply, holding one secret string.
 */
package ru.evtatia.sdk.auth.sessionTicket.method

import com.google.gson.annotations.SerializedName

data class SessionTicketVerifyResponse(
    @SerializedName("secret")
    val secret: String
)
