/*
 * Binds EmailChangeApi to one user's access token, given once at construction, so callers never
 * build the Authorization header. Every method passes processId and request through unchanged and
 * lets parseResponse read the Retrofit Response inside execute. No state is kept between calls:
 * the caller must hold the processId and pass it to each step call. Nothing here checks that the
 * steps are called in order.
 */
package ru.evtatia.sdk.auth.account.emailChange

import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.execute
import ru.evtatia.sdk.auth.parseResponse
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeConfirmEmailForgotResponse
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeConfirmEmailRequest
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeConfirmEmailResendResponse
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeConfirmEmailResponse
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeConfirmPhoneForgotResponse
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeConfirmPhoneRequest
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeConfirmPhoneResendResponse
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeConfirmPhoneResponse
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeEnterPasswordRequest
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeEnterPasswordResponse
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeSetEmailRequest
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeSetEmailResponse
import ru.evtatia.sdk.auth.account.emailChange.method.EmailSuccessResponse

/**
 * [EmailChangeRepository] over [EmailChangeApi]: every call carries "Bearer <token>" and is
 * [execute]d, so failures come back as a [Result].
 */
class EmailChangeRepositoryImpl(
        private val api: EmailChangeApi,
        private val token: String
) : EmailChangeRepository {

    /**
     * A getter, so the string is rebuilt on each access. Because token is a val, the value never
     * changes: token "abc" always yields "Bearer abc".
     */
    private val bearerToken: String
        get() = "Bearer $token"

    /**
     * Sends only the header. This is the one method here that takes no processId.
     */
    override suspend fun email(): Result<EmailSuccessResponse> = execute {
        api.email(bearerToken).parseResponse()
    }

    override suspend fun enterPassword(processId: String, request: EmailChangeEnterPasswordRequest): Result<EmailChangeEnterPasswordResponse> = execute {
        api.enterPassword(bearerToken, processId, request).parseResponse()
    }

    override suspend fun confirmPhone(processId: String, request: EmailChangeConfirmPhoneRequest): Result<EmailChangeConfirmPhoneResponse> = execute {
        api.confirmPhone(bearerToken, processId, request).parseResponse()
    }

    override suspend fun confirmPhoneResend(processId: String): Result<EmailChangeConfirmPhoneResendResponse> = execute {
        // Resend and forgot calls send no request object, only the header and processId.
        api.confirmPhoneResend(bearerToken, processId).parseResponse()
    }

    override suspend fun confirmPhoneForgot(processId: String): Result<EmailChangeConfirmPhoneForgotResponse> = execute {
        api.confirmPhoneForgot(bearerToken, processId).parseResponse()
    }

    override suspend fun confirmEmail(processId: String, request: EmailChangeConfirmEmailRequest): Result<EmailChangeConfirmEmailResponse> = execute {
        api.confirmEmail(bearerToken, processId, request).parseResponse()
    }

    override suspend fun confirmEmailResend(processId: String): Result<EmailChangeConfirmEmailResendResponse> = execute {
        api.confirmEmailResend(bearerToken, processId).parseResponse()
    }

    override suspend fun confirmEmailForgot(processId: String): Result<EmailChangeConfirmEmailForgotResponse> = execute {
        api.confirmEmailForgot(bearerToken, processId).parseResponse()
    }

    /**
     * As in every method here, processId is not checked locally. A stale id reaches the server as
     * it is, and only the reply shows the problem.
     */
    override suspend fun setEmail(processId: String, request: EmailChangeSetEmailRequest): Result<EmailChangeSetEmailResponse> = execute {
        api.setEmail(bearerToken, processId, request).parseResponse()
    }
}
