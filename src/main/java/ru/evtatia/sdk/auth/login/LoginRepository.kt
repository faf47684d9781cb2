/*
 * Drives a login process one step at a time. A caller opens the process with login, takes the
 * process id from the reply, and then calls the method that matches the step the reply names.
 * There are ten methods: one start call and nine step calls. Each suspends and returns a Result,
 * so the caller checks the Result kind first and then the reply's success or error subtype.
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

/**
 * A login, step by step: [login] starts the process, each other call answers the step the last
 * reply named (its `process`). A reply with a process error is a [Result.Success] holding the
 * step's `…ErrorResponse`; [Result.Fail] means no usable reply.
 */
interface LoginRepository {

    /**
     * The only call without a process id; every other method needs the id from the process in this
     * reply.
     */
    suspend fun login(loginRequest: LoginRequest): Result<LoginResponse>

    suspend fun enterIdentifier(processId: String, request: LoginEnterIdentifierRequest): Result<LoginEnterIdentifierResponse>

    suspend fun confirmPhone(processId: String, request: LoginConfirmPhoneRequest): Result<LoginConfirmPhoneResponse>

    /**
     * Takes the process id only, with no request, unlike confirmPhone, which carries the code.
     */
    suspend fun confirmPhoneResend(processId: String): Result<LoginConfirmPhoneResendResponse>

    suspend fun confirmEmail(processId: String, request: LoginConfirmEmailRequest): Result<LoginConfirmEmailResponse>

    /**
     * Like confirmPhoneResend, needs only the process id.
     */
    suspend fun confirmEmailResend(processId: String): Result<LoginConfirmEmailResendResponse>

    /**
     * The request names the chosen account; the process id must be the one whose reply offered
     * that choice.
     */
    suspend fun chooseAccount(processId: String, chooseAccountRequest: LoginChooseAccountRequest): Result<LoginChooseAccountResponse>

    suspend fun enterPassword(processId: String, request: LoginEnterPasswordRequest): Result<LoginEnterPasswordResponse>

    suspend fun enterOauthCode(processId: String, request: LoginEnterOauthCodeRequest): Result<LoginEnterOauthCodeResponse>

    /**
     * No request: asks to finish the process, and its reply is either the next process or a
     * process error.
     */
    suspend fun acquireAuthorization(processId: String): Result<LoginAcquireAuthorizationResponse>
}
