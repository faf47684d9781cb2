/*
 * Declares the password recovery calls for Retrofit. Each returns Retrofit's raw Response, so a
 * non-2xx status arrives as a value with its error body rather than as a thrown exception, and
 * turning it into a result is left to the caller. The paths have no leading slash, so they resolve
 * under the base URL's path.
 */
package ru.evtatia.sdk.auth.passwordRecovery

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import ru.evtatia.sdk.auth.login.LoginApi
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryChooseAccountRequest
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryChooseAccountResponse
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryConfirmEmailRequest
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryConfirmEmailResendResponse
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryConfirmEmailResponse
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryConfirmPhoneRequest
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryConfirmPhoneResendResponse
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryConfirmPhoneResponse
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryEnterPhoneRequest
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryEnterPhoneResponse
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryRequest
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryResponse
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoverySetPasswordRequest
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoverySetPasswordResponse

/**
 * The password recovery endpoints: `POST password-recovery` starts a process, `POST password-recovery/{processId}/<step>` answers its
 * current step. Every reply names the next step.
 */
interface PasswordRecoveryApi {

    /**
     * The only call that sends the client id, under the header that LoginApi.CLIENT_ID_HEADER
     * names, since no processId exists yet.
     */
    @POST("password-recovery")
    suspend fun passwordRecovery(@Header(LoginApi.CLIENT_ID_HEADER) clientId: String, @Body request: PasswordRecoveryRequest): Response<PasswordRecoveryResponse>

    /**
     * Retrofit URL-encodes processId before putting it into the path, here and in every step
     * below.
     */
    @POST("password-recovery/{processId}/enter-phone")
    suspend fun enterPhone(@Path("processId") processId: String, @Body request: PasswordRecoveryEnterPhoneRequest): Response<PasswordRecoveryEnterPhoneResponse>

    /**
     * The request names the account the user picked from those the process offered.
     */
    @POST("password-recovery/{processId}/choose-account")
    suspend fun chooseAccount(@Path("processId") processId: String, @Body request: PasswordRecoveryChooseAccountRequest): Response<PasswordRecoveryChooseAccountResponse>

    /**
     * The confirm-phone and confirm-email steps each have a sibling path ending in /resend under
     * the same process.
     */
    @POST("password-recovery/{processId}/confirm-phone")
    suspend fun confirmPhone(@Path("processId") processId: String, @Body request: PasswordRecoveryConfirmPhoneRequest): Response<PasswordRecoveryConfirmPhoneResponse>

    /**
     * Both resend endpoints post with no body, so only the path carries data.
     */
    @POST("password-recovery/{processId}/confirm-phone/resend")
    suspend fun confirmPhoneResend(@Path("processId") processId: String): Response<PasswordRecoveryConfirmPhoneResendResponse>

    @POST("password-recovery/{processId}/confirm-email")
    suspend fun confirmEmail(@Path("processId") processId: String, @Body request: PasswordRecoveryConfirmEmailRequest): Response<PasswordRecoveryConfirmEmailResponse>

    @POST("password-recovery/{processId}/confirm-email/resend")
    suspend fun confirmEmailResend(@Path("processId") processId: String): Response<PasswordRecoveryConfirmEmailResendResponse>

    @POST("password-recovery/{processId}/set-password")
    suspend fun setPassword(@Path("processId") processId: String, @Body request: PasswordRecoverySetPasswordRequest): Response<PasswordRecoverySetPasswordResponse>
}
