package ru.evtatia.sdk.auth.account.phoneChange

import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeConfirmPhoneForgotResponse
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeConfirmPhoneRequest
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeConfirmPhoneResendResponse
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeConfirmPhoneResponse
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeSetPhoneRequest
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeSetPhoneResponse
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneSuccessResponse

/**
 * A phone change of the user whose access [token] it holds: [phone] starts the process, each other
 * call answers the step the last reply named. A reply with a process error is a [Result.Success]
 * holding the step's `…ErrorResponse`; [Result.Fail] means no usable reply.
 */
interface PhoneChangeRepository {

    /**
     * Unlike the e-mail and password repositories, the token is part of this interface, so callers
     * can read which token the calls carry.
     */
    val token: String

    suspend fun phone(): Result<PhoneSuccessResponse>

    /**
     * processId must come from [phone]; a process error about the number still arrives as
     * [Result.Success].
     */
    suspend fun setPhone(processId: String, request: PhoneChangeSetPhoneRequest): Result<PhoneChangeSetPhoneResponse>

    suspend fun confirmPhone(processId: String, request: PhoneChangeConfirmPhoneRequest): Result<PhoneChangeConfirmPhoneResponse>

    suspend fun confirmPhoneResend(processId: String): Result<PhoneChangeConfirmPhoneResendResponse>

    suspend fun confirmPhoneForgot(processId: String): Result<PhoneChangeConfirmPhoneForgotResponse>
}
