/*
 * Implements each migration step as a direct pass-through to MigrationApi, wrapped in executeCall
 * on the shared ServerTimeRepository. Arguments reach the API unchanged, and only the starting
 * call adds the client id taken from ClientAppParams. The class holds no state of its own, does
 * not retry and does not inspect replies. A process error or an ErrorProcessingRequest therefore
 * reaches the caller untouched, and resending is the caller's job.
 */
package ru.evtatia.sdk.auth.migration

import ru.evtatia.sdk.auth.ClientAppParams
import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.serverTime.ServerTimeRepository
import ru.evtatia.sdk.auth.serverTime.executeCall
import ru.evtatia.sdk.auth.migration.method.MigrationAcquireAuthorizationResponse
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmEmailRequest
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmEmailResendResponse
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmEmailResponse
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmPhoneRequest
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmPhoneResendResponse
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmPhoneResponse
import ru.evtatia.sdk.auth.migration.method.MigrationRequest
import ru.evtatia.sdk.auth.migration.method.MigrationResponse
import ru.evtatia.sdk.auth.migration.method.MigrationSetEmailRequest
import ru.evtatia.sdk.auth.migration.method.MigrationSetEmailResponse
import ru.evtatia.sdk.auth.migration.method.MigrationSetPasswordRequest
import ru.evtatia.sdk.auth.migration.method.MigrationSetPasswordResponse
import ru.evtatia.sdk.auth.migration.method.MigrationSetPhoneRequest
import ru.evtatia.sdk.auth.migration.method.MigrationSetPhoneResponse
import ru.evtatia.sdk.auth.migration.method.MigrationSetYandexTokenRequest
import ru.evtatia.sdk.auth.migration.method.MigrationSetYandexTokenResponse

/**
 * [MigrationRepository] over [MigrationApi]: each call is [executeCall]ed, so it comes back as a [Result]
 * and the server's clock is noted in [serverTimeRepository]. The process is started for
 * [clientAppParams]'s client.
 */
class MigrationRepositoryImpl(
    private val api: MigrationApi,
    private val clientAppParams: ClientAppParams,
    private val serverTimeRepository: ServerTimeRepository
) : MigrationRepository {

    /**
     * The client id is read from clientAppParams on each call and is sent only here; later steps
     * pass just the processId.
     */
    override suspend fun migration(migrationRequest: MigrationRequest): Result<MigrationResponse> =
        serverTimeRepository.executeCall { api.migration(clientAppParams.clientId, migrationRequest) }

    /**
     * Nothing is checked here: an empty processId or request is sent as is, and any refusal comes
     * from the server.
     */
    override suspend fun setPhone(processId: String, request: MigrationSetPhoneRequest): Result<MigrationSetPhoneResponse> =
        serverTimeRepository.executeCall { api.setPhone(processId, request) }

    override suspend fun confirmPhone(processId: String, request: MigrationConfirmPhoneRequest): Result<MigrationConfirmPhoneResponse> =
        serverTimeRepository.executeCall { api.confirmPhone(processId, request) }

    /**
     * Neither resend call checks timing here; for e-mail, a call made before the process's
     * nextResendFrom is still sent and left to the server.
     */
    override suspend fun confirmPhoneResend(processId: String): Result<MigrationConfirmPhoneResendResponse> =
        serverTimeRepository.executeCall { api.confirmPhoneResend(processId) }

    override suspend fun setEmail(processId: String, request: MigrationSetEmailRequest): Result<MigrationSetEmailResponse> =
        serverTimeRepository.executeCall { api.setEmail(processId, request) }

    /**
     * The code in request.value goes out without being checked against the process's secretLength
     * or attemptsLeft.
     */
    override suspend fun confirmEmail(processId: String, request: MigrationConfirmEmailRequest): Result<MigrationConfirmEmailResponse> =
        serverTimeRepository.executeCall { api.confirmEmail(processId, request) }

    override suspend fun confirmEmailResend(processId: String): Result<MigrationConfirmEmailResendResponse> =
        serverTimeRepository.executeCall { api.confirmEmailResend(processId) }

    override suspend fun setPassword(processId: String, request: MigrationSetPasswordRequest): Result<MigrationSetPasswordResponse> =
        serverTimeRepository.executeCall { api.setPassword(processId, request) }

    override suspend fun setYandexToken(processId: String, request: MigrationSetYandexTokenRequest): Result<MigrationSetYandexTokenResponse> =
        serverTimeRepository.executeCall { api.setYandexToken(processId, request) }

    override suspend fun acquireAuthorization(processId: String): Result<MigrationAcquireAuthorizationResponse> =
        serverTimeRepository.executeCall { api.acquireAuthorization(processId) }
}
