/*
 * Gson model carrying the session ticket string read from a response.
 */
package ru.evtatia.sdk.auth.sessionTicket.method

import com.google.gson.annotations.SerializedName

data class SessionTicketResponse(
    @SerializedName("sessionTicket")
    val sessionTicket: String
)
