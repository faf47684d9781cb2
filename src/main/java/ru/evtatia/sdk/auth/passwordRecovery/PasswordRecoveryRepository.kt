/*
 * Defines the calls the password recovery flow makes, with one suspend function per server step,
 * each returning a Result around a sealed reply type. It keeps no process state: the caller holds
 * the processId between calls and picks the next method from the process the last reply named.
 */
package ru.evtatia.sdk.auth.passwordRecovery

import ru.evtatia.sdk.auth.Result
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
 * A password recovery, step by step: [passwordRecovery] starts the process, each other call answers the step the
 * last reply named (its `process`). A reply with a process error is a [Result.Success] holding
 * the step's `…ErrorResponse`; [Result.Fail] means no usable reply.
 */
interface PasswordRecoveryRepository {

    /**
     * The only call without a processId; the process it opens is what every later call addresses.
     */
    suspend fun passwordRecovery(passwordRecoveryRequest: PasswordRecoveryRequest): Result<PasswordRecoveryResponse>

    suspend fun enterPhone(processId: String, request: PasswordRecoveryEnterPhoneRequest): Result<PasswordRecoveryEnterPhoneResponse>

    /**
     * Picks one of the accounts the process offered, with the request carrying the choice.
     */
    suspend fun chooseAccount(processId: String, request: PasswordRecoveryChooseAccountRequest): Result<PasswordRecoveryChooseAccountResponse>

    suspend fun confirmPhone(processId: String, request: PasswordRecoveryConfirmPhoneRequest): Result<PasswordRecoveryConfirmPhoneResponse>

    /**
     * Takes no body, like confirmEmailResend, and sends only the processId.
     */
    suspend fun confirmPhoneResend(processId: String): Result<PasswordRecoveryConfirmPhoneResendResponse>

    suspend fun confirmEmail(processId: String, request: PasswordRecoveryConfirmEmailRequest): Result<PasswordRecoveryConfirmEmailResponse>

    suspend fun confirmEmailResend(processId: String): Result<PasswordRecoveryConfirmEmailResendResponse>

    /**
     * Nothing here checks that earlier steps were done; only the server's reply decides whether
     * the password is accepted.
     */
    suspend fun setPassword(processId: String, request: PasswordRecoverySetPasswordRequest): Result<PasswordRecoverySetPasswordResponse>
}
