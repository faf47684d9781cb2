package ru.evtatia.sdk.signInApi

import ru.evtatia.sdk.signInApi.model.SigninQrCheckResponse

/**
 * Each suspending call targets one QR sign-in process by its identifier, so all must run inside a
 * coroutine.
 */
interface SignInApi {

    /**
     * Method for confirming the authorization process
     * @param signinQrProcessId — identifier of authorization process to confirm
     */
    suspend fun accept(signinQrProcessId: String)

    /**
     * Method for checking the authorization process
     * @param signinQrProcessId — identifier of authorization process to check.
     */
    suspend fun check(signinQrProcessId: String): SigninQrCheckResponse

    /**
     * Method for cancelling the authorization process
     * @param signinQrProcessId — identifier of authorization process to decline.
     */
    suspend fun decline(signinQrProcessId: String)
}
