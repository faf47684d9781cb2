/*
 * Wraps AccountApi so each account call takes the raw access token, adds the Bearer prefix and
 * hands the Retrofit reply to parseResponse inside execute. Unlike the change-process repositories
 * it stores no token, so one instance can serve any user.
 */
package ru.evtatia.sdk.auth.account

import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.account.method.DisplayNameRequest
import ru.evtatia.sdk.auth.account.method.LanguageRequest
import ru.evtatia.sdk.auth.account.method.LanguageResponse
import ru.evtatia.sdk.auth.account.model.UserAccount
import ru.evtatia.sdk.auth.execute
import ru.evtatia.sdk.auth.parseResponse

/**
 * [AccountRepository] over [AccountApi]; each call is [execute]d, so it comes back as a [Result].
 */
class AccountRepositoryImpl(private val api: AccountApi) : AccountRepository {

    override suspend fun account(token: String): Result<UserAccount> = execute {
        api.account(bearer(token)).parseResponse()
    }

    override suspend fun displayName(token: String, request: DisplayNameRequest): Result<UserAccount> = execute {
        api.displayName(bearer(token), request).parseResponse()
    }

    override suspend fun language(token: String, request: LanguageRequest): Result<LanguageResponse> = execute {
        api.language(bearer(token), request).parseResponse()
    }

    /**
     * A token "abc" becomes "Bearer abc". The token goes in unchanged, with no trimming or check.
     */
    private fun bearer(token: String) = "Bearer $token"
}
