/*
 * Implements the session-ticket handover by forwarding each call to SessionTicketApi with the
 * client id from ClientAppParams. The request and its parsing run inside execute, so both methods
 * return a Result.
 */
package ru.evtatia.sdk.auth.transferData

import ru.evtatia.sdk.auth.ClientAppParams
import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.execute
import ru.evtatia.sdk.auth.parseResponse
import ru.evtatia.sdk.auth.sessionTicket.SessionTicketApi
import ru.evtatia.sdk.auth.sessionTicket.method.SessionTicketResponse
import ru.evtatia.sdk.auth.sessionTicket.method.SessionTicketVerifyRequest
import ru.evtatia.sdk.auth.sessionTicket.method.SessionTicketVerifyResponse

/**
 * [TransferDataRepository] over [SessionTicketApi], for [clientAppParams]'s client.
 */
class TransferDataRepositoryImpl(
    private val api: SessionTicketApi,
    private val clientAppParams: ClientAppParams
) : TransferDataRepository {

    /**
     * The caller passes the bare access token, and the Bearer scheme is prefixed here to form the
     * Authorization header: token abc is sent as Bearer abc.
     */
    override suspend fun sessionTicket(token: String): Result<SessionTicketResponse> = execute {
        api.sessionTicket("Bearer $token", clientAppParams.clientId).parseResponse()
    }

    override suspend fun verify(request: SessionTicketVerifyRequest): Result<SessionTicketVerifyResponse> = execute {
        api.verify(clientAppParams.clientId, request).parseResponse()
    }
}
