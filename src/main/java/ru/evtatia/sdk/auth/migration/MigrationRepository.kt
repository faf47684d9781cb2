/*
 * Defines the calls the migration flow makes against the server, with one suspend function per
 * step. Each returns a Result whose success value is a sealed reply type, and the caller matches
 * on it to tell the next process from a process error. The interface keeps no state, so the caller
 * carries the process id from reply to reply.
 */
package ru.evtatia.sdk.auth.migration

import ru.evtatia.sdk.auth.Result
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
 * A migration, step by step: [migration] starts the process, each other call answers the step the
 * last reply named (its `process`). A reply with a process error is a [Result.Success] holding
 * the step's `…ErrorResponse`; [Result.Fail] means no usable reply.
 */
interface MigrationRepository {

    /**
     * This is the only call without a processId, and its reply supplies the process that the later
     * calls address.
     */
    suspend fun migration(migrationRequest: MigrationRequest): Result<MigrationResponse>

    suspend fun setPhone(processId: String, request: MigrationSetPhoneRequest): Result<MigrationSetPhoneResponse>

    suspend fun confirmPhone(processId: String, request: MigrationConfirmPhoneRequest): Result<MigrationConfirmPhoneResponse>

    /**
     * Takes no body, so the processId alone tells the server which process's code to send again.
     */
    suspend fun confirmPhoneResend(processId: String): Result<MigrationConfirmPhoneResendResponse>

    suspend fun setEmail(processId: String, request: MigrationSetEmailRequest): Result<MigrationSetEmailResponse>

    suspend fun confirmEmail(processId: String, request: MigrationConfirmEmailRequest): Result<MigrationConfirmEmailResponse>

    /**
     * Like confirmPhoneResend, it sends no body; a refused resend comes back as
     * MigrationConfirmEmailResendErrorResponse inside a Result.Success.
     */
    suspend fun confirmEmailResend(processId: String): Result<MigrationConfirmEmailResendResponse>

    suspend fun setPassword(processId: String, request: MigrationSetPasswordRequest): Result<MigrationSetPasswordResponse>

    suspend fun setYandexToken(processId: String, request: MigrationSetYandexTokenRequest): Result<MigrationSetYandexTokenResponse>

    /**
     * A success carries one more MigrationProcess, so the flow goes on from its reply rather than
     * ending here.
     */
    suspend fun acquireAuthorization(processId: String): Result<MigrationAcquireAuthorizationResponse>
}
