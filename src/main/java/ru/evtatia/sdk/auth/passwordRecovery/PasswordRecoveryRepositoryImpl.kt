/*
 * Implements every password recovery step as a direct call to PasswordRecoveryApi, wrapped in
 * executeCall on the shared ServerTimeRepository. Arguments pass through unchanged, and only the
 * starting call adds the client id from ClientAppParams. No state is kept and nothing is retried,
 * so a process error or an ErrorProcessingRequest reaches the caller as is. Resending after its
 * retryAfter is up to the caller.
 */
package ru.evtatia.sdk.auth.passwordRecovery

import ru.evtatia.sdk.auth.ClientAppParams
import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.serverTime.ServerTimeRepository
import ru.evtatia.sdk.auth.serverTime.executeCall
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
 * [PasswordRecoveryRepository] over [PasswordRecoveryApi]: each call is [executeCall]ed, so it comes back as a [Result]
 * and the server's clock is noted in [serverTimeRepository]. The process is started for
 * [clientAppParams]'s client.
 */
class PasswordRecoveryRepositoryImpl(
    private val api: PasswordRecoveryApi,
    private val clientAppParams: ClientAppParams,
    private val serverTimeRepository: ServerTimeRepository
) : PasswordRecoveryRepository {

    /**
     * clientAppParams.clientId is read at call time and goes out as the client id header; no other
     * method uses it.
     */
    override suspend fun passwordRecovery(passwordRecoveryRequest: PasswordRecoveryRequest): Result<PasswordRecoveryResponse> =
        serverTimeRepository.executeCall { api.passwordRecovery(clientAppParams.clientId, passwordRecoveryRequest) }

    /**
     * From here on, each method maps one-to-one to the PasswordRecoveryApi method of the same name
     * and path.
     */
    override suspend fun enterPhone(processId: String, request: PasswordRecoveryEnterPhoneRequest): Result<PasswordRecoveryEnterPhoneResponse> =
        serverTimeRepository.executeCall { api.enterPhone(processId, request) }

    /**
     * Whatever account the request names is sent without being checked against those the process
     * offered.
     */
    override suspend fun chooseAccount(processId: String, request: PasswordRecoveryChooseAccountRequest): Result<PasswordRecoveryChooseAccountResponse> =
        serverTimeRepository.executeCall { api.chooseAccount(processId, request) }

    override suspend fun confirmPhone(processId: String, request: PasswordRecoveryConfirmPhoneRequest): Result<PasswordRecoveryConfirmPhoneResponse> =
        serverTimeRepository.executeCall { api.confirmPhone(processId, request) }

    /**
     * The resend calls carry only the processId, so the same resend can be repeated, and any limit
     * on it is the server's.
     */
    override suspend fun confirmPhoneResend(processId: String): Result<PasswordRecoveryConfirmPhoneResendResponse> =
        serverTimeRepository.executeCall { api.confirmPhoneResend(processId) }

    override suspend fun confirmEmail(processId: String, request: PasswordRecoveryConfirmEmailRequest): Result<PasswordRecoveryConfirmEmailResponse> =
        serverTimeRepository.executeCall { api.confirmEmail(processId, request) }

    override suspend fun confirmEmailResend(processId: String): Result<PasswordRecoveryConfirmEmailResendResponse> =
        serverTimeRepository.executeCall { api.confirmEmailResend(processId) }

    /**
     * The request is passed as given: an empty password is not rejected here but sent to the
     * server.
     */
    override suspend fun setPassword(processId: String, request: PasswordRecoverySetPasswordRequest): Result<PasswordRecoverySetPasswordResponse> =
        serverTimeRepository.executeCall { api.setPassword(processId, request) }
}
