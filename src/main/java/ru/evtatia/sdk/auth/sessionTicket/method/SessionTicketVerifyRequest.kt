/*
 * Gson request body that sends a session ticket for verification.
 */
package ru.evtatia.sdk.auth.sessionTicket.method

import com.google.gson.annotations.SerializedName

data class SessionTicketVerifyRequest(
    @SerializedName("sessionTicket")
    val sessionTicket: String
)
