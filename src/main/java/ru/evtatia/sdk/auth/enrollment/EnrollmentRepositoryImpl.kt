/*
 * Implements the enrollment repository by forwarding each call to EnrollmentApi through the
 * executeCall extension on the shared ServerTimeRepository. Every method differs only in which api
 * method it wraps and which arguments it passes through unchanged. Only the starting call adds the
 * client id from clientAppParams; the step calls name the process by its id alone. The class keeps
 * no state between calls, so the caller must carry the process id from one reply to the next. Any
 * rule about how the api response becomes Result.Success or Result.Fail lives in executeCall, not
 * here.
 */
package ru.evtatia.sdk.auth.enrollment

import ru.evtatia.sdk.auth.ClientAppParams
import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.serverTime.ServerTimeRepository
import ru.evtatia.sdk.auth.serverTime.executeCall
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
 * [EnrollmentRepository] over [EnrollmentApi]: each call is [executeCall]ed, so it comes back as a [Result]
 * and the server's clock is noted in [serverTimeRepository]. The process is started for
 * [clientAppParams]'s client.
 */
class EnrollmentRepositoryImpl(
    private val api: EnrollmentApi,
    private val clientAppParams: ClientAppParams,
    private val serverTimeRepository: ServerTimeRepository
) : EnrollmentRepository {

    /**
     * Reads clientId from clientAppParams on every start instead of storing it at construction.
     * The request is passed on as given, and the client id travels beside it as its own argument.
     */
    override suspend fun enrollment(enrollmentRequest: EnrollmentRequest): Result<EnrollmentResponse> =
        serverTimeRepository.executeCall { api.enrollment(clientAppParams.clientId, enrollmentRequest) }

    /**
     * Passes processId and request through without checks; an empty or stale id goes to the api as
     * is, and executeCall turns whatever comes back into the Result.
     */
    override suspend fun setPhone(processId: String, request: EnrollmentSetPhoneRequest): Result<EnrollmentSetPhoneResponse> =
        serverTimeRepository.executeCall { api.setPhone(processId, request) }

    override suspend fun confirmPhone(processId: String, request: EnrollmentConfirmPhoneRequest): Result<EnrollmentConfirmPhoneResponse> =
        serverTimeRepository.executeCall { api.confirmPhone(processId, request) }

    /**
     * Wraps a body-less api call: only the process id goes along.
     */
    override suspend fun confirmPhoneResend(processId: String): Result<EnrollmentConfirmPhoneResendResponse> =
        serverTimeRepository.executeCall { api.confirmPhoneResend(processId) }

    /**
     * Same shape as setPhone, with the e-mail step's request passed through unchanged.
     */
    override suspend fun setEmail(processId: String, request: EnrollmentSetEmailRequest): Result<EnrollmentSetEmailResponse> =
        serverTimeRepository.executeCall { api.setEmail(processId, request) }

    override suspend fun confirmEmail(processId: String, request: EnrollmentConfirmEmailRequest): Result<EnrollmentConfirmEmailResponse> =
        serverTimeRepository.executeCall { api.confirmEmail(processId, request) }

    /**
     * Body-less like confirmPhoneResend; the wrapping is identical, only the api method differs.
     */
    override suspend fun confirmEmailResend(processId: String): Result<EnrollmentConfirmEmailResendResponse> =
        serverTimeRepository.executeCall { api.confirmEmailResend(processId) }

    override suspend fun setPassword(processId: String, request: EnrollmentSetPasswordRequest): Result<EnrollmentSetPasswordResponse> =
        serverTimeRepository.executeCall { api.setPassword(processId, request) }

    /**
     * No request body: the suggest-account step is answered with the process id alone.
     */
    override suspend fun suggestAccount(processId: String): Result<EnrollmentSuggestAccountContinueResponse> =
        serverTimeRepository.executeCall { api.suggestAccount(processId) }

    /**
     * Last body-less wrapper; its Result carries either the next process or the step's process
     * error.
     */
    override suspend fun acquireAuthorization(processId: String): Result<EnrollmentAcquireAuthorizationResponse> =
        serverTimeRepository.executeCall { api.acquireAuthorization(processId) }
}
