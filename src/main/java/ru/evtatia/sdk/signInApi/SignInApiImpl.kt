/*
 * Sends sign-in QR process actions as POST requests through the injected HttpClient, with one
 * relative path per action built from the process id.
 */
package ru.evtatia.sdk.signInApi

import io.ktor.client.HttpClient
import io.ktor.client.request.post
import ru.evtatia.sdk.signInApi.model.SigninQrCheckResponse

class SignInApiImpl(
    private val httpClient: HttpClient
) : SignInApi {
    override suspend fun check(signinQrProcessId: String): SigninQrCheckResponse {
        // The client decodes the response body into SigninQrCheckResponse, while accept and
        // decline ask for Unit.
        return httpClient.post<SigninQrCheckResponse>("signin/qr/$signinQrProcessId/check")
    }

    override suspend fun accept(signinQrProcessId: String) {
        httpClient.post<Unit>("signin/qr/$signinQrProcessId/accept")
    }

    override suspend fun decline(signinQrProcessId: String) {
        httpClient.post<Unit>("signin/qr/$signinQrProcessId/decline")
    }
}
