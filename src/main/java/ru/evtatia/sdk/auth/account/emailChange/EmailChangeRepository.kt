package ru.evtatia.sdk.auth.account.emailChange

import ru.evtatia.sdk.auth.Result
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
 * A change of the signed-in user's e-mail, step by step, on behalf of the user's access token: [email] starts the
 * process, each other call answers the step the last reply named. The forgot calls are for a code
 * the user can't receive. A reply with a process error is a [Result.Success] holding the step's
 * `…ErrorResponse`; [Result.Fail] means no usable reply.
 */
interface EmailChangeRepository {

    /**
     * No token parameter: implementations hold it, so one instance acts for one user.
     */
    suspend fun email(): Result<EmailSuccessResponse>

    /**
     * processId is the id of the process [email] started, passed on as is.
     */
    suspend fun enterPassword(processId: String, request: EmailChangeEnterPasswordRequest): Result<EmailChangeEnterPasswordResponse>

    suspend fun confirmPhone(processId: String, request: EmailChangeConfirmPhoneRequest): Result<EmailChangeConfirmPhoneResponse>

    suspend fun confirmPhoneResend(processId: String): Result<EmailChangeConfirmPhoneResendResponse>

    /**
     * Leaves the phone-code step without a code; the reply names where the process goes next.
     */
    suspend fun confirmPhoneForgot(processId: String): Result<EmailChangeConfirmPhoneForgotResponse>

    suspend fun confirmEmail(processId: String, request: EmailChangeConfirmEmailRequest): Result<EmailChangeConfirmEmailResponse>

    /**
     * Per ChangeEmailConfirmEmail, a new code may be asked for from its nextResendFrom on.
     */
    suspend fun confirmEmailResend(processId: String): Result<EmailChangeConfirmEmailResendResponse>

    suspend fun confirmEmailForgot(processId: String): Result<EmailChangeConfirmEmailForgotResponse>

    /**
     * Takes the new address in the request; a rejected address still comes back as
     * [Result.Success] holding the error response.
     */
    suspend fun setEmail(processId: String, request: EmailChangeSetEmailRequest): Result<EmailChangeSetEmailResponse>
}
