/*
 * Implements the login repository by forwarding each call to LoginApi through the executeCall
 * extension on the shared ServerTimeRepository. That extension turns the api Response into a
 * Result; this class adds nothing beyond picking the api method and passing arguments through
 * unchanged. Only the start call adds the client id, read from clientAppParams. The class keeps no
 * state, so the caller must carry the process id from reply to reply.
 */
package ru.evtatia.sdk.auth.login

import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.login.method.LoginAcquireAuthorizationResponse
import ru.evtatia.sdk.auth.login.method.LoginChooseAccountRequest
import ru.evtatia.sdk.auth.login.method.LoginChooseAccountResponse
import ru.evtatia.sdk.auth.login.method.LoginConfirmEmailRequest
import ru.evtatia.sdk.auth.login.method.LoginConfirmEmailResendResponse
import ru.evtatia.sdk.auth.login.method.LoginConfirmEmailResponse
import ru.evtatia.sdk.auth.login.method.LoginConfirmPhoneRequest
import ru.evtatia.sdk.auth.login.method.LoginConfirmPhoneResendResponse
import ru.evtatia.sdk.auth.login.method.LoginConfirmPhoneResponse
import ru.evtatia.sdk.auth.login.method.LoginEnterIdentifierRequest
import ru.evtatia.sdk.auth.login.method.LoginEnterIdentifierResponse
import ru.evtatia.sdk.auth.login.method.LoginEnterOauthCodeRequest
import ru.evtatia.sdk.auth.login.method.LoginEnterOauthCodeResponse
import ru.evtatia.sdk.auth.login.method.LoginEnterPasswordRequest
import ru.evtatia.sdk.auth.login.method.LoginEnterPasswordResponse
import ru.evtatia.sdk.auth.login.method.LoginRequest
import ru.evtatia.sdk.auth.login.method.LoginResponse
import ru.evtatia.sdk.auth.ClientAppParams
import ru.evtatia.sdk.auth.serverTime.ServerTimeRepository
import ru.evtatia.sdk.auth.serverTime.executeCall

/**
 * [LoginRepository] over [LoginApi]: each call is [executeCall]ed, so it comes back as a [Result]
 * and the server's clock is noted in [serverTimeRepository]. The process is started for
 * [clientAppParams]'s client.
 */
class LoginRepositoryImpl(
    private val api: LoginApi,
    private val clientAppParams: ClientAppParams,
    private val serverTimeRepository: ServerTimeRepository
) : LoginRepository {

    /**
     * Reads clientId on every start rather than storing it; the login request is passed on as
     * given.
     */
    override suspend fun login(loginRequest: LoginRequest): Result<LoginResponse> =
        serverTimeRepository.executeCall { api.login(clientAppParams.clientId, loginRequest) }

    /**
     * processId and the request pass through unchecked; an empty or stale id reaches the api as
     * is, and executeCall wraps the outcome.
     */
    override suspend fun enterIdentifier(processId: String, request: LoginEnterIdentifierRequest): Result<LoginEnterIdentifierResponse> =
        serverTimeRepository.executeCall { api.enterIdentifier(processId, request) }

    override suspend fun confirmPhone(processId: String, request: LoginConfirmPhoneRequest): Result<LoginConfirmPhoneResponse> =
        serverTimeRepository.executeCall { api.confirmPhone(processId, request) }

    /**
     * Wraps a body-less api call; only the process id goes along.
     */
    override suspend fun confirmPhoneResend(processId: String): Result<LoginConfirmPhoneResendResponse> =
        serverTimeRepository.executeCall { api.confirmPhoneResend(processId) }

    override suspend fun confirmEmail(processId: String, request: LoginConfirmEmailRequest): Result<LoginConfirmEmailResponse> =
        serverTimeRepository.executeCall { api.confirmEmail(processId, request) }

    /**
     * Body-less like confirmPhoneResend; the wrapping is identical.
     */
    override suspend fun confirmEmailResend(processId: String): Result<LoginConfirmEmailResendResponse> =
        serverTimeRepository.executeCall { api.confirmEmailResend(processId) }

    /**
     * The parameter is named chooseAccountRequest here, unlike the other steps' request, but it is
     * passed through the same way.
     */
    override suspend fun chooseAccount(processId: String, chooseAccountRequest: LoginChooseAccountRequest): Result<LoginChooseAccountResponse> =
        serverTimeRepository.executeCall { api.chooseAccount(processId, chooseAccountRequest) }

    override suspend fun enterPassword(processId: String, request: LoginEnterPasswordRequest): Result<LoginEnterPasswordResponse> =
        serverTimeRepository.executeCall { api.enterPassword(processId, request) }

    /**
     * The OAuth code request is forwarded unchanged, just like the password request above.
     */
    override suspend fun enterOauthCode(processId: String, request: LoginEnterOauthCodeRequest): Result<LoginEnterOauthCodeResponse> =
        serverTimeRepository.executeCall { api.enterOauthCode(processId, request) }

    /**
     * Last body-less wrapper; its Result carries the next process or the process error.
     */
    override suspend fun acquireAuthorization(processId: String): Result<LoginAcquireAuthorizationResponse> =
        serverTimeRepository.executeCall { api.acquireAuthorization(processId) }
}
