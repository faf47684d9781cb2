/*
 * Adapts SocialAccountApi to SocialAccountRepository for one access token. Each method adds the
 * Bearer scheme to the token, makes the call inside execute and passes the Response to
 * parseResponse to build the Result.
 */
package ru.evtatia.sdk.auth.account.socialAccount

import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.account.model.UserAccount
import ru.evtatia.sdk.auth.account.socialAccount.method.ConnectSocialAccountResponse
import ru.evtatia.sdk.auth.account.socialAccount.method.EnterOauthCodeResponse
import ru.evtatia.sdk.auth.account.socialAccount.method.SocialAccountEnterOauthCodeRequest
import ru.evtatia.sdk.auth.account.socialAccount.method.SocialAccountRequest
import ru.evtatia.sdk.auth.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.execute
import ru.evtatia.sdk.auth.parseResponse

/**
 * [SocialAccountRepository] over [SocialAccountApi] for the user whose access [token] it holds.
 */
class SocialAccountRepositoryImpl(
    private val api: SocialAccountApi,
    private val token: String
) : SocialAccountRepository {

    /**
     * The header value is rebuilt on every read. The token is fixed for the life of the instance,
     * so a different token needs a new repository.
     */
    private val bearerToken: String
        get() = "Bearer $token"

    /**
     * Starts connecting a social account, using the request as given.
     */
    override suspend fun socialAccount(request: SocialAccountRequest): Result<ConnectSocialAccountResponse> = execute {
        api.socialAccount(bearerToken, request).parseResponse()
    }

    /**
     * The processId must be the id of the process that asked for the OAuth code.
     */
    override suspend fun enterOauthCode(processId: String, request: SocialAccountEnterOauthCodeRequest): Result<EnterOauthCodeResponse> = execute {
        api.enterOauthCode(bearerToken, processId, request).parseResponse()
    }

    /**
     * Disconnects the service and returns the account as it is afterwards.
     */
    override suspend fun deleteSocialAccount(oauthService: OauthServiceProvider): Result<UserAccount> = execute {
        api.deleteSocialAccount(bearerToken, oauthService).parseResponse()
    }
}
