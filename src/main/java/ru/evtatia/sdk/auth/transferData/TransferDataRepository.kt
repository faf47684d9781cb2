package ru.evtatia.sdk.auth.transferData

import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.sessionTicket.method.SessionTicketResponse
import ru.evtatia.sdk.auth.sessionTicket.method.SessionTicketVerifyRequest
import ru.evtatia.sdk.auth.sessionTicket.method.SessionTicketVerifyResponse

/**
 * Hands a signed-in user over to the client app: [sessionTicket] gets a one-time ticket for the
 * user of the access token, [verify] exchanges the ticket for the secret of that user's session.
 */
interface TransferDataRepository {

    /**
     * Takes the bare access token; the implementation adds the scheme.
     */
    suspend fun sessionTicket(token: String): Result<SessionTicketResponse>

    suspend fun verify(request: SessionTicketVerifyRequest): Result<SessionTicketVerifyResponse>
}
