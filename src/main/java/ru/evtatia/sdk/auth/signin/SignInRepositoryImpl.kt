/*
 * Implements QR sign-in by forwarding each call to SignInApi inside execute and wrapping the
 * outcome as Result.Success. Accept and decline ignore what the API call returns and report only
 * Unit.
 */
package ru.evtatia.sdk.auth.signin

import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.execute
import ru.evtatia.sdk.signInApi.SignInApi
import ru.evtatia.sdk.signInApi.model.SigninQrCheckResponse

class SignInRepositoryImpl(
    private val api: SignInApi
) : SignInRepository {

    override suspend fun check(signinQrProcessId: String): Result<SigninQrCheckResponse> = execute {
        Result.Success(api.check(signinQrProcessId))
    }

    override suspend fun accept(signinQrProcessId: String): Result<Unit> = execute {
        api.accept(signinQrProcessId)
        Result.Success(Unit)
    }

    override suspend fun decline(signinQrProcessId: String): Result<Unit> = execute {
        api.decline(signinQrProcessId)
        Result.Success(Unit)
    }
}
