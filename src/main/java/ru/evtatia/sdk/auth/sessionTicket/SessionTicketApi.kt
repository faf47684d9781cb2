package ru.evtatia.sdk.auth.sessionTicket

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import ru.evtatia.sdk.auth.login.LoginApi.Companion.CLIENT_ID_HEADER
import ru.evtatia.sdk.auth.sessionTicket.method.SessionTicketResponse
import ru.evtatia.sdk.auth.sessionTicket.method.SessionTicketVerifyRequest
import ru.evtatia.sdk.auth.sessionTicket.method.SessionTicketVerifyResponse

/**
 * The session-ticket exchange: `POST session-ticket` gives the signed-in user (token with its
 * scheme) a one-time ticket for the client app, `POST session-ticket/verify` turns the ticket into
 * the secret of the session it hands over.
 */
interface SessionTicketApi {

    /**
     * The token header must carry the scheme ("Bearer …"). The client id goes under the login
     * API's header name, so every auth call identifies the app the same way.
     */
    @POST("session-ticket")
    suspend fun sessionTicket(@Header("Authorization") token: String, @Header(CLIENT_ID_HEADER) clientId: String): Response<SessionTicketResponse>

    /**
     * Both paths are relative, so the Retrofit base URL must end in "/" for them to resolve below
     * it.
     */
    @POST("session-ticket/verify")
    suspend fun verify(@Header(CLIENT_ID_HEADER) clientId: String, @Body request: SessionTicketVerifyRequest): Response<SessionTicketVerifyResponse>
}
