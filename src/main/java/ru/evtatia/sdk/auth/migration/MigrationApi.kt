/*
 * Declares the Retrofit endpoints of a migration process. The flow mirrors login: a start call
 * carrying the client id header opens the process, and each later call posts to a path of the
 * process id plus a step segment. The header name is taken from LoginApi, so both flows send the
 * same one. Steps that need input send a JSON body, while the resends and acquire-authorization
 * send none. Each method suspends and returns a raw Response, leaving status and error handling to
 * the caller.
 */
package ru.evtatia.sdk.auth.migration

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import ru.evtatia.sdk.auth.login.LoginApi
import ru.evtatia.sdk.auth.migration.method.MigrationAcquireAuthorizationResponse
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmEmailRequest
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmEmailResendResponse
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmEmailResponse
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmPhoneRequest
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmPhoneResendResponse
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmPhoneResponse
import ru.evtatia.sdk.auth.migration.method.MigrationRequest
import ru.evtatia.sdk.auth.migration.method.MigrationResponse
import ru.evtatia.sdk.auth.migration.method.MigrationSetEmailRequest
import ru.evtatia.sdk.auth.migration.method.MigrationSetEmailResponse
import ru.evtatia.sdk.auth.migration.method.MigrationSetPasswordRequest
import ru.evtatia.sdk.auth.migration.method.MigrationSetPasswordResponse
import ru.evtatia.sdk.auth.migration.method.MigrationSetPhoneRequest
import ru.evtatia.sdk.auth.migration.method.MigrationSetPhoneResponse
import ru.evtatia.sdk.auth.migration.method.MigrationSetYandexTokenRequest
import ru.evtatia.sdk.auth.migration.method.MigrationSetYandexTokenResponse

/**
 * The migration endpoints: `POST migration` starts a process, `POST migration/{processId}/<step>` answers its
 * current step. Every reply names the next step.
 */
interface MigrationApi {

    /**
     * The only call with the client id header; step calls name the process by its path id instead.
     */
    @POST("migration")
    suspend fun migration(@Header(LoginApi.CLIENT_ID_HEADER) clientId: String, @Body request: MigrationRequest): Response<MigrationResponse>

    /**
     * Retrofit substitutes and URL-encodes processId into the path, so the id stays a single path
     * segment.
     */
    @POST("migration/{processId}/set-phone")
    suspend fun setPhone(@Path("processId") processId: String, @Body request: MigrationSetPhoneRequest): Response<MigrationSetPhoneResponse>

    /**
     * The body carries the code the user entered for the phone.
     */
    @POST("migration/{processId}/confirm-phone")
    suspend fun confirmPhone(@Path("processId") processId: String, @Body request: MigrationConfirmPhoneRequest): Response<MigrationConfirmPhoneResponse>

    /**
     * The resend hangs under the confirm-phone path and posts no body.
     */
    @POST("migration/{processId}/confirm-phone/resend")
    suspend fun confirmPhoneResend(@Path("processId") processId: String): Response<MigrationConfirmPhoneResendResponse>

    /**
     * Same shape as set-phone, for the e-mail step.
     */
    @POST("migration/{processId}/set-email")
    suspend fun setEmail(@Path("processId") processId: String, @Body request: MigrationSetEmailRequest): Response<MigrationSetEmailResponse>

    @POST("migration/{processId}/confirm-email")
    suspend fun confirmEmail(@Path("processId") processId: String, @Body request: MigrationConfirmEmailRequest): Response<MigrationConfirmEmailResponse>

    /**
     * Body-less, under the confirm-email path, like the phone resend.
     */
    @POST("migration/{processId}/confirm-email/resend")
    suspend fun confirmEmailResend(@Path("processId") processId: String): Response<MigrationConfirmEmailResendResponse>

    /**
     * Carries the password for the migrated account's step.
     */
    @POST("migration/{processId}/set-password")
    suspend fun setPassword(@Path("processId") processId: String, @Body request: MigrationSetPasswordRequest): Response<MigrationSetPasswordResponse>

    /**
     * Posts the token-setting step's request; the path segment names this step.
     */
    @POST("migration/{processId}/set-yandex-token")
    suspend fun setYandexToken(@Path("processId") processId: String, @Body request: MigrationSetYandexTokenRequest): Response<MigrationSetYandexTokenResponse>

    /**
     * Body-less: the process id alone asks for the authorization that ends the migration.
     */
    @POST("migration/{processId}/acquire-authorization")
    suspend fun acquireAuthorization(@Path("processId") processId: String): Response<MigrationAcquireAuthorizationResponse>
}
