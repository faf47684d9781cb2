/*
 * Declares the Retrofit calls for changing a signed-in user's e-mail: one POST starts a process
 * and eight step POSTs address it by id. The caller passes the whole Authorization value, already
 * prefixed, as EmailChangeRepositoryImpl does. Each call returns the raw Retrofit Response, so an
 * error status arrives as a Response, not as an exception.
 */
package ru.evtatia.sdk.auth.account.emailChange

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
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
 * The change-email endpoints of the signed-in user ("Authorization: Bearer <token>"): `POST
 * email-change` starts a process, `POST email-change/{processId}/<step>` answers its current
 * step.
 */
interface EmailChangeApi {

    /**
     * The only call without processId. It has neither path parameter nor body, so the header alone
     * tells the server whose process to start.
     */
    @POST("email-change")
    suspend fun email(@Header("Authorization") token: String): Response<EmailSuccessResponse>

    /**
     * Retrofit URL-encodes processId into the path, so an id "p1" posts to
     * email-change/p1/enter-password, resolved against the base URL. The request is sent as the
     * JSON body through the configured converter.
     */
    @POST("email-change/{processId}/enter-password")
    suspend fun enterPassword(@Header("Authorization") token: String, @Path("processId") processId: String, @Body request: EmailChangeEnterPasswordRequest): Response<EmailChangeEnterPasswordResponse>

    /**
     * Sends the request object as the body. The resend and forgot calls below share this path
     * prefix and differ only in the last segment.
     */
    @POST("email-change/{processId}/confirm-phone")
    suspend fun confirmPhone(@Header("Authorization") token: String, @Path("processId") processId: String, @Body request: EmailChangeConfirmPhoneRequest): Response<EmailChangeConfirmPhoneResponse>

    /**
     * Sends no body, only the header and processId; the same holds for the forgot call that
     * follows.
     */
    @POST("email-change/{processId}/confirm-phone/resend")
    suspend fun confirmPhoneResend(@Header("Authorization") token: String, @Path("processId") processId: String): Response<EmailChangeConfirmPhoneResendResponse>

    @POST("email-change/{processId}/confirm-phone/forgot")
    suspend fun confirmPhoneForgot(@Header("Authorization") token: String, @Path("processId") processId: String): Response<EmailChangeConfirmPhoneForgotResponse>

    /**
     * Same shape as confirmPhone, but under the confirm-email segment. Its resend and forgot
     * siblings likewise carry no body.
     */
    @POST("email-change/{processId}/confirm-email")
    suspend fun confirmEmail(@Header("Authorization") token: String, @Path("processId") processId: String, @Body request: EmailChangeConfirmEmailRequest): Response<EmailChangeConfirmEmailResponse>

    @POST("email-change/{processId}/confirm-email/resend")
    suspend fun confirmEmailResend(@Header("Authorization") token: String, @Path("processId") processId: String): Response<EmailChangeConfirmEmailResendResponse>

    @POST("email-change/{processId}/confirm-email/forgot")
    suspend fun confirmEmailForgot(@Header("Authorization") token: String, @Path("processId") processId: String): Response<EmailChangeConfirmEmailForgotResponse>

    /**
     * Along with enterPassword, confirmPhone and confirmEmail, this is one of the four step calls
     * that send a body.
     */
    @POST("email-change/{processId}/set-email")
    suspend fun setEmail(@Header("Authorization") token: String, @Path("processId") processId: String, @Body request: EmailChangeSetEmailRequest): Response<EmailChangeSetEmailResponse>
}
