/*
 * Binds PasswordChangeApi to one user's access token, fixed at construction, and exposes each
 * endpoint as a suspend call with the header already built. Every method forwards processId and
 * request unchanged and lets parseResponse read the Retrofit Response inside execute. The class
 * keeps no process state: the caller holds the processId and passes it to each step call. Nothing
 * here enforces the order of steps. For a different user, a new instance with that user's token is
 * needed.
 */
package ru.evtatia.sdk.auth.account.passwordChange

import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.execute
import ru.evtatia.sdk.auth.parseResponse
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeConfirmEmailForgotResponse
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeConfirmEmailRequest
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeConfirmEmailResendResponse
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeConfirmEmailResponse
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeConfirmPhoneForgotResponse
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeConfirmPhoneRequest
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeConfirmPhoneResendResponse
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeConfirmPhoneResponse
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeEnterPasswordForgotResponse
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeEnterPasswordRequest
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeEnterPasswordResponse
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeSetPasswordRequest
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordChangeSetPasswordResponse
import ru.evtatia.sdk.auth.account.passwordChange.method.PasswordSuccessResponse

/**
 * [PasswordChangeRepository] over [PasswordChangeApi]: every call carries "Bearer <token>" and is
 * [execute]d, so failures come back as a [Result].
 */
class PasswordChangeRepositoryImpl(
        private val api: PasswordChangeApi,
        private val token: String
) : PasswordChangeRepository {

    /**
     * A getter, so the header string is rebuilt on each access. Because token is a val, the value
     * is the same every time: token "abc" always gives "Bearer abc".
     */
    private val bearerToken: String
        get() = "Bearer $token"

    /**
     * Sends only the header. This is the one method here with no processId.
     */
    override suspend fun password(): Result<PasswordSuccessResponse> = execute {
        api.password(bearerToken).parseResponse()
    }

    override suspend fun enterPassword(processId: String, request: PasswordChangeEnterPasswordRequest): Result<PasswordChangeEnterPasswordResponse> = execute {
        api.enterPassword(bearerToken, processId, request).parseResponse()
    }

    /**
     * Posts with no request object, only the header and processId, as do all resend and forgot
     * methods below.
     */
    override suspend fun enterPasswordForgot(processId: String): Result<PasswordChangeEnterPasswordForgotResponse> = execute {
        api.enterPasswordForgot(bearerToken, processId).parseResponse()
    }

    override suspend fun confirmPhone(processId: String, request: PasswordChangeConfirmPhoneRequest): Result<PasswordChangeConfirmPhoneResponse> = execute {
        api.confirmPhone(bearerToken, processId, request).parseResponse()
    }

    override suspend fun confirmPhoneResend(processId: String): Result<PasswordChangeConfirmPhoneResendResponse> = execute {
        api.confirmPhoneResend(bearerToken, processId).parseResponse()
    }

    override suspend fun confirmPhoneForgot(processId: String): Result<PasswordChangeConfirmPhoneForgotResponse> = execute {
        api.confirmPhoneForgot(bearerToken, processId).parseResponse()
    }

    override suspend fun confirmEmail(processId: String, request: PasswordChangeConfirmEmailRequest): Result<PasswordChangeConfirmEmailResponse> = execute {
        api.confirmEmail(bearerToken, processId, request).parseResponse()
    }

    override suspend fun confirmEmailResend(processId: String): Result<PasswordChangeConfirmEmailResendResponse> = execute {
        api.confirmEmailResend(bearerToken, processId).parseResponse()
    }

    override suspend fun confirmEmailForgot(processId: String): Result<PasswordChangeConfirmEmailForgotResponse> = execute {
        api.confirmEmailForgot(bearerToken, processId).parseResponse()
    }

    /**
     * Like every method here, processId is passed through unchecked. A stale id reaches the server
     * as it is, and only the reply reveals the problem.
     */
    override suspend fun setPassword(processId: String, request: PasswordChangeSetPasswordRequest): Result<PasswordChangeSetPasswordResponse> = execute {
        api.setPassword(bearerToken, processId, request).parseResponse()
    }
}
