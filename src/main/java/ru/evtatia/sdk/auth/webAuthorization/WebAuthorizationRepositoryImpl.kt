/*
 * Gets a landing URL: posts the target URL with a bearer header, parses the response, and keeps
 * only landingUrl on success.
 */
package ru.evtatia.sdk.auth.webAuthorization

import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.execute
import ru.evtatia.sdk.auth.parseResponse
import ru.evtatia.sdk.auth.webAuthorization.method.WebAuthorizationRequest

class WebAuthorizationRepositoryImpl(private val api: WebAuthorizationApi) : WebAuthorizationRepository {

    override suspend fun getLandingUrl(token: String, targetUrl: String): Result<String> = execute {
        // Fail is rebuilt because its value type differs from this method's Result<String>.
        when (
            val result = parseResponse(
                api.webAuthorization(
                    token = bearerHeader(token),
                    request = WebAuthorizationRequest(
                        targetUrl
                    )
                )
            )
        ) {
            is Result.Success -> Result.Success(result.value.landingUrl)
            is Result.Fail -> Result.Fail(result.value)
        }
    }

    /**
     * Takes the raw token: "abc" becomes "Bearer abc".
     */
    private fun bearerHeader(token: String): String {
        return "Bearer $token"
    }
}
