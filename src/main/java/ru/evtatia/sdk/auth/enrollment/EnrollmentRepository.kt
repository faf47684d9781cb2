/*
 * Drives an enrollment process one server step at a time. A caller opens the process with
 * enrollment and takes the process id from the reply. It then calls the method that matches the
 * step that reply names, passing that id, and keeps doing so until a final step comes back. Each
 * method suspends and wraps its outcome in Result. A caller therefore checks two things: the
 * Result kind, and inside a success, whether the reply is the step's success or error subtype.
 */
package ru.evtatia.sdk.auth.enrollment

import ru.evtatia.sdk.auth.Result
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
 * A enrollment, step by step: [enrollment] starts the process, each other call answers the step the
 * last reply named (its `process`). A reply with a process error is a [Result.Success] holding
 * the step's `…ErrorResponse`; [Result.Fail] means no usable reply.
 */
interface EnrollmentRepository {

    /**
     * The only call without a process id: it opens the process, and the id every later method
     * needs comes from the process in its reply.
     */
    suspend fun enrollment(enrollmentRequest: EnrollmentRequest): Result<EnrollmentResponse>

    suspend fun setPhone(processId: String, request: EnrollmentSetPhoneRequest): Result<EnrollmentSetPhoneResponse>

    suspend fun confirmPhone(processId: String, request: EnrollmentConfirmPhoneRequest): Result<EnrollmentConfirmPhoneResponse>

    /**
     * Takes only the process id and sends no body, unlike confirmPhone, which carries the entered
     * code.
     */
    suspend fun confirmPhoneResend(processId: String): Result<EnrollmentConfirmPhoneResendResponse>

    suspend fun setEmail(processId: String, request: EnrollmentSetEmailRequest): Result<EnrollmentSetEmailResponse>

    suspend fun confirmEmail(processId: String, request: EnrollmentConfirmEmailRequest): Result<EnrollmentConfirmEmailResponse>

    /**
     * Like confirmPhoneResend, it needs the process id alone and sends no body.
     */
    suspend fun confirmEmailResend(processId: String): Result<EnrollmentConfirmEmailResendResponse>

    suspend fun setPassword(processId: String, request: EnrollmentSetPasswordRequest): Result<EnrollmentSetPasswordResponse>

    /**
     * Answers the suggest-account step with the process id alone; no body is sent with it.
     */
    suspend fun suggestAccount(processId: String): Result<EnrollmentSuggestAccountContinueResponse>

    /**
     * Also body-less; its reply holds the next process, or the step's process error.
     */
    suspend fun acquireAuthorization(processId: String): Result<EnrollmentAcquireAuthorizationResponse>
}
