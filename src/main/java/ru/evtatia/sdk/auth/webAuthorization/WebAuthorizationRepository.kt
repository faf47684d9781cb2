/*
 * Exchanges a token and target URL for a landing URL result.
 */
package ru.evtatia.sdk.auth.webAuthorization

import ru.evtatia.sdk.auth.Result

interface WebAuthorizationRepository {

    suspend fun getLandingUrl(token: String, targetUrl: String): Result<String>
}
