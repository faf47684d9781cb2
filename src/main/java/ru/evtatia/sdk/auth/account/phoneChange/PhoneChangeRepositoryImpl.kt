/*
 * Wraps each api call in execute and converts its response with parseResponse, so callers get a
 * Result instead of a raw response. Every request passes the same bearer string, built from token,
 * as its first argument. All methods but phone also pass the caller's processId through unchanged.
 * The class holds no state beyond api and token.
 */
package ru.evtatia.sdk.auth.account.phoneChange

import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.execute
import ru.evtatia.sdk.auth.parseResponse
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeConfirmPhoneForgotResponse
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeConfirmPhoneRequest
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeConfirmPhoneResendResponse
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeConfirmPhoneResponse
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeSetPhoneRequest
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeSetPhoneResponse
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneSuccessResponse

class PhoneChangeRepositoryImpl(
        private val api: PhoneChangeApi,
        override val token: String
) : PhoneChangeRepository {

    /**
     * Rebuilt from token on every access and never cached; for example, token "abc" gives "Bearer
     * abc".
     */
    private val bearerToken: String
        get() = "Bearer $token"

    /**
     * This method only adds the token and ids; execute and parseResponse decide how a failed call
     * or bad response becomes a Result.
     */
    override suspend fun confirmPhone(processId: String, request: PhoneChangeConfirmPhoneRequest): Result<PhoneChangeConfirmPhoneResponse> = execute {
        api.confirmPhone(bearerToken, processId, request).parseResponse()
    }

    override suspend fun confirmPhoneForgot(processId: String): Result<PhoneChangeConfirmPhoneForgotResponse> = execute {
        api.confirmPhoneForgot(bearerToken, processId).parseResponse()
    }

    override suspend fun confirmPhoneResend(processId: String): Result<PhoneChangeConfirmPhoneResendResponse> = execute {
        api.confirmPhoneResend(bearerToken, processId).parseResponse()
    }

    /**
     * This is the only call without a processId, so it sends just the bearer string.
     */
    override suspend fun phone(): Result<PhoneSuccessResponse> = execute {
        api.phone(bearerToken).parseResponse()
    }

    override suspend fun setPhone(processId: String, request: PhoneChangeSetPhoneRequest): Result<PhoneChangeSetPhoneResponse> = execute {
        api.setPhone(bearerToken, processId, request).parseResponse()
    }
}
