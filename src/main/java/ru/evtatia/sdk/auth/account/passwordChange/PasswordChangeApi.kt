/*
 * Declares the Retrofit calls for changing a signed-in user's password: one POST starts a process
 * and nine step POSTs address it by id. The caller passes the full Authorization value, already
 * prefixed. Retrofit URL-encodes processId into the path. The four step calls that take input send
 * it as a JSON body through the configured converter. Each call returns the raw Retrofit Response,
 * so an error status comes back as a Response rather than an exception.
 */
package ru.evtatia.sdk.auth.account.passwordChange

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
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
 * The change-password endpoints of the signed-in user ("Authorization: Bearer <token>"): `POST
 * password-change` starts a process, `POST password-change/{processId}/<step>` answers its current
 * step.
 */
interface PasswordChangeApi {

    /**
     * Takes only the header. This is the one call without processId, so the server identifies the
     * user from the token alone.
     */
    @POST("password-change")
    suspend fun password(@Header("Authorization") token: String): Response<PasswordSuccessResponse>

    /**
     * Sends the request object as the body. A processId "p1" posts to
     * password-change/p1/enter-password, resolved against the base URL.
     */
    @POST("password-change/{processId}/enter-password")
    suspend fun enterPassword(@Header("Authorization") token: String, @Path("processId") processId: String, @Body request: PasswordChangeEnterPasswordRequest): Response<PasswordChangeEnterPasswordResponse>

    /**
     * Forgot call for the enter-password step, a step the e-mail flow does not have. Unlike
     * enterPassword, it sends no body.
     */
    @POST("password-change/{processId}/enter-password/forgot")
    suspend fun enterPasswordForgot(@Header("Authorization") token: String, @Path("processId") processId: String): Response<PasswordChangeEnterPasswordForgotResponse>

    /**
     * Sends the request object as the body. The resend and forgot calls below share the
     * confirm-phone prefix and differ only in the last segment.
     */
    @POST("password-change/{processId}/confirm-phone")
    suspend fun confirmPhone(@Header("Authorization") token: String, @Path("processId") processId: String, @Body request: PasswordChangeConfirmPhoneRequest): Response<PasswordChangeConfirmPhoneResponse>

    @POST("password-change/{processId}/confirm-phone/resend")
    suspend fun confirmPhoneResend(@Header("Authorization") token: String, @Path("processId") processId: String): Response<PasswordChangeConfirmPhoneResendResponse>

    /**
     * Like resend, this sends only the header and processId.
     */
    @POST("password-change/{processId}/confirm-phone/forgot")
    suspend fun confirmPhoneForgot(@Header("Authorization") token: String, @Path("processId") processId: String): Response<PasswordChangeConfirmPhoneForgotResponse>

    /**
     * Same shape as confirmPhone, but under the confirm-email segment. Its resend and forgot
     * siblings likewise carry no body.
     */
    @POST("password-change/{processId}/confirm-email")
    suspend fun confirmEmail(@Header("Authorization") token: String, @Path("processId") processId: String, @Body request: PasswordChangeConfirmEmailRequest): Response<PasswordChangeConfirmEmailResponse>

    @POST("password-change/{processId}/confirm-email/resend")
    suspend fun confirmEmailResend(@Header("Authorization") token: String, @Path("processId") processId: String): Response<PasswordChangeConfirmEmailResendResponse>

    @POST("password-change/{processId}/confirm-email/forgot")
    suspend fun confirmEmailForgot(@Header("Authorization") token: String, @Path("processId") processId: String): Response<PasswordChangeConfirmEmailForgotResponse>

    /**
     * Along with enterPassword, confirmPhone and confirmEmail, this is one of the four step calls
     * that send a body.
     */
    @POST("password-change/{processId}/set-password")
    suspend fun setPassword(@Header("Authorization") token: String, @Path("processId") processId: String, @Body request: PasswordChangeSetPasswordRequest): Response<PasswordChangeSetPasswordResponse>
}
