/*
 * Retrofit interface for the enrollment process. Only the opening call sends the client id, under
 * the header name that LoginApi defines. The later calls are tied to the process only by the
 * processId in their path. Each suspend call returns the raw Response, so the caller interprets
 * the status and body.
 */
package ru.evtatia.sdk.auth.enrollment

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import ru.evtatia.sdk.auth.login.LoginApi
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentAcquireAuthorizationResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentConfirmEmailRequest
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentConfirmEmailResendResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentConfirmEmailResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentConfirmPhoneRequest
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentConfirmPhoneResendResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentConfirmPhoneResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentRequest
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSetEmailRequest
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSetEmailResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSetPasswordRequest
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSetPasswordResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSetPhoneRequest
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSetPhoneResponse
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentSuggestAccountContinueResponse

/**
 * The enrollment endpoints: `POST enrollment` starts a process, `POST enrollment/{processId}/<step>` answers its
 * current step. Every reply names the next step.
 */
interface EnrollmentApi {

    /**
     * This is the only enrollment call that carries the client id header and the only one without
     * a processId.
     */
    @POST("enrollment")
    suspend fun enrollment(@Header(LoginApi.CLIENT_ID_HEADER) clientId: String, @Body request: EnrollmentRequest): Response<EnrollmentResponse>

    /**
     * The phone number goes in the request body, and the processId goes in the path.
     */
    @POST("enrollment/{processId}/set-phone")
    suspend fun setPhone(@Path("processId") processId: String, @Body request: EnrollmentSetPhoneRequest): Response<EnrollmentSetPhoneResponse>

    /**
     * Answers the phone-confirmation step with its request body.
     */
    @POST("enrollment/{processId}/confirm-phone")
    suspend fun confirmPhone(@Path("processId") processId: String, @Body request: EnrollmentConfirmPhoneRequest): Response<EnrollmentConfirmPhoneResponse>

    @POST("enrollment/{processId}/confirm-phone/resend")
    suspend fun confirmPhoneResend(@Path("processId") processId: String): Response<EnrollmentConfirmPhoneResendResponse>

    /**
     * The email step follows the same pattern as the phone step: a body for setting the email and
     * a body for confirming it.
     */
    @POST("enrollment/{processId}/set-email")
    suspend fun setEmail(@Path("processId") processId: String, @Body request: EnrollmentSetEmailRequest): Response<EnrollmentSetEmailResponse>

    /**
     * Answers the email-confirmation step with its request body.
     */
    @POST("enrollment/{processId}/confirm-email")
    suspend fun confirmEmail(@Path("processId") processId: String, @Body request: EnrollmentConfirmEmailRequest): Response<EnrollmentConfirmEmailResponse>

    /**
     * This call also has no body. It differs from the phone resend only in its path.
     */
    @POST("enrollment/{processId}/confirm-email/resend")
    suspend fun confirmEmailResend(@Path("processId") processId: String): Response<EnrollmentConfirmEmailResendResponse>

    /**
     * The password travels in the request body.
     */
    @POST("enrollment/{processId}/set-password")
    suspend fun setPassword(@Path("processId") processId: String, @Body request: EnrollmentSetPasswordRequest): Response<EnrollmentSetPasswordResponse>

    /**
     * There is no body, so the path alone carries the choice to continue past the
     * suggested-account step.
     */
    @POST("enrollment/{processId}/suggest-account/continue")
    suspend fun suggestAccount(@Path("processId") processId: String): Response<EnrollmentSuggestAccountContinueResponse>

    /**
     * There is no body. It asks for authorization for the process named by processId.
     */
    @POST("enrollment/{processId}/acquire-authorization")
    suspend fun acquireAuthorization(@Path("processId") processId: String): Response<EnrollmentAcquireAuthorizationResponse>
}
