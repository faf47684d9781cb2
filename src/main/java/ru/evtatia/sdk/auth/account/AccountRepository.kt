package ru.evtatia.sdk.auth.account

import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.account.method.DisplayNameRequest
import ru.evtatia.sdk.auth.account.method.LanguageRequest
import ru.evtatia.sdk.auth.account.method.LanguageResponse
import ru.evtatia.sdk.auth.account.model.UserAccount

/**
 * The account of the user whose access [token][account] each call is made with: read it, or change
 * its display name or language (each change answers the account as it now is).
 */
interface AccountRepository {

    suspend fun account(token: String): Result<UserAccount>

    /**
     * It answers the updated account, so no read is needed after it.
     */
    suspend fun displayName(token: String, request: DisplayNameRequest): Result<UserAccount>

    /**
     * It answers LanguageResponse, not the account. Call account for the rest.
     */
    suspend fun language(token: String, request: LanguageRequest): Result<LanguageResponse>
}
