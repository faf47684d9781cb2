/*
 * Builds an API client from the context, optional base URL, debug flag and optional user agent. It
 * then wraps the client's webAuthorizationApi in the repository implementation.
 */
package ru.evtatia.sdk.auth.webAuthorization

import android.content.Context
import ru.evtatia.sdk.auth.createApiClient

object WebAuthorizationRepositoryProvider {
    fun create(
        context: Context,
        baseUrl: String? = null,
        isDebugMode: Boolean,
        applicationUserAgent: String? = null
    ): WebAuthorizationRepository {
        val client = createApiClient(
            context,
            baseUrl,
            isDebugMode,
            applicationUserAgent
        )
        return WebAuthorizationRepositoryImpl(
            api = client.webAuthorizationApi
        )
    }
}
