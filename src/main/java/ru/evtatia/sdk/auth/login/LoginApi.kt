/*
 * Declares the Retrofit endpoints of a login process. The start call carries the client id header
 * and opens the process. Each later call posts to a path built from that process id plus a step
 * segment. It sends a JSON body where the step needs input, and none for the resends and
 * acquire-authorization. Every method suspends and returns a raw Retrofit Response, so reading the
 * HTTP status and any error body is left to the caller. The header name lives in the companion
 * object so that other flows' start calls can use the same one.
 */
package ru.evtatia.sdk.auth.login

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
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
 * The login endpoints: `POST login` starts a process, `POST login/{processId}/<step>` answers its
 * current step. Every reply names the next step.
 */
interface LoginApi {

    /**
     * Only this call sends the client id header; every step call relies on the process id in its
     * path instead.
     */
    @POST("login")
    suspend fun login(@Header(CLIENT_ID_HEADER) clientId: String, @Body request: LoginRequest): Response<LoginResponse>

    /**
     * Retrofit substitutes processId into the path segment and URL-encodes it by default, so the
     * id is not treated as extra path segments.
     */
    @POST("login/{processId}/enter-identifier")
    suspend fun enterIdentifier(@Path("processId") processId: String, @Body request: LoginEnterIdentifierRequest): Response<LoginEnterIdentifierResponse>

    /**
     * The body carries the code the user typed; the reply says whether the step passed or which
     * step comes next.
     */
    @POST("login/{processId}/confirm-phone")
    suspend fun confirmPhone(@Path("processId") processId: String, @Body request: LoginConfirmPhoneRequest): Response<LoginConfirmPhoneResponse>

    /**
     * Resend endpoints sit under their confirm step's own path and post no body; the path alone
     * names the process.
     */
    @POST("login/{processId}/confirm-phone/resend")
    suspend fun confirmPhoneResend(@Path("processId") processId: String): Response<LoginConfirmPhoneResendResponse>

    /**
     * Same shape as confirmPhone, for the e-mail code.
     */
    @POST("login/{processId}/confirm-email")
    suspend fun confirmEmail(@Path("processId") processId: String, @Body request: LoginConfirmEmailRequest): Response<LoginConfirmEmailResponse>

    /**
     * Body-less like the phone resend, under the confirm-email path.
     */
    @POST("login/{processId}/confirm-email/resend")
    suspend fun confirmEmailResend(@Path("processId") processId: String): Response<LoginConfirmEmailResendResponse>

    /**
     * The request body names the account picked from those the process offered.
     */
    @POST("login/{processId}/choose-account")
    suspend fun chooseAccount(@Path("processId") processId: String, @Body request: LoginChooseAccountRequest): Response<LoginChooseAccountResponse>

    /**
     * Carries the password for the process's current account step.
     */
    @POST("login/{processId}/enter-password")
    suspend fun enterPassword(@Path("processId") processId: String, @Body request: LoginEnterPasswordRequest): Response<LoginEnterPasswordResponse>

    /**
     * Carries the code obtained from an OAuth provider for the process.
     */
    @POST("login/{processId}/enter-oauth-code")
    suspend fun enterOauthCode(@Path("processId") processId: String, @Body request: LoginEnterOauthCodeRequest): Response<LoginEnterOauthCodeResponse>

    /**
     * Body-less: the process id alone asks for the authorization that ends the login.
     */
    @POST("login/{processId}/acquire-authorization")
    suspend fun acquireAuthorization(@Path("processId") processId: String): Response<LoginAcquireAuthorizationResponse>

    /**
     * Holds the header name so that MigrationApi's start call uses the same string as login.
     */
    companion object {
        /**
         * Names the client application ([ru.evtatia.sdk.auth.ClientAppParams.clientId]) on the
         * requests that start a process.
         */
        const val CLIENT_ID_HEADER = "X-Client-Id"
    }
}
