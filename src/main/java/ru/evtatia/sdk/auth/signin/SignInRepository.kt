/*
 * Contract for QR sign-in steps keyed by a process id: checking its state, then accepting or
 * declining it.
 */
package ru.evtatia.sdk.auth.signin

import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.signInApi.model.SigninQrCheckResponse

interface SignInRepository {
    suspend fun check(signinQrProcessId: String): Result<SigninQrCheckResponse>
    suspend fun accept(signinQrProcessId: String): Result<Unit>
    suspend fun decline(signinQrProcessId: String): Result<Unit>
}
