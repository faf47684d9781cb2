package ru.evtatia.sdk.auth.account.passwordChange

import ru.evtatia.sdk.auth.Result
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
 * A change of the signed-in user's password, step by step, on behalf of the user's access token: [password]
 * starts the process, each other call answers the step the last reply named. The forgot calls are
 * for a password the user doesn't remember or a code they can't receive. A reply with a process
 * error is a [Result.Success] holding the step's `…ErrorResponse`; [Result.Fail] means no usable
 * reply.
 */
interface PasswordChangeRepository {

    /**
     * Takes no token; the implementation holds one, so an instance serves a single user's session.
     */
    suspend fun password(): Result<PasswordSuccessResponse>

    /**
     * The current password goes in the request; if the user can't give it, [enterPasswordForgot]
     * answers the same step instead.
     */
    suspend fun enterPassword(processId: String, request: PasswordChangeEnterPasswordRequest): Result<PasswordChangeEnterPasswordResponse>

    /**
     * Uses the same processId as [enterPassword] and answers that step without the password; the
     * reply names what the process asks for next.
     */
    suspend fun enterPasswordForgot(processId: String): Result<PasswordChangeEnterPasswordForgotResponse>

    suspend fun confirmPhone(processId: String, request: PasswordChangeConfirmPhoneRequest): Result<PasswordChangeConfirmPhoneResponse>

    /**
     * Asks for the phone code again; ChangePasswordConfirmPhone's nextResendFrom tells from when
     * this may be done.
     */
    suspend fun confirmPhoneResend(processId: String): Result<PasswordChangeConfirmPhoneResendResponse>

    suspend fun confirmPhoneForgot(processId: String): Result<PasswordChangeConfirmPhoneForgotResponse>

    suspend fun confirmEmail(processId: String, request: PasswordChangeConfirmEmailRequest): Result<PasswordChangeConfirmEmailResponse>

    suspend fun confirmEmailResend(processId: String): Result<PasswordChangeConfirmEmailResendResponse>

    suspend fun confirmEmailForgot(processId: String): Result<PasswordChangeConfirmEmailForgotResponse>

    /**
     * Takes the new password in the request; a rejected password still comes back as
     * [Result.Success] with an error response.
     */
    suspend fun setPassword(processId: String, request: PasswordChangeSetPasswordRequest): Result<PasswordChangeSetPasswordResponse>
}
