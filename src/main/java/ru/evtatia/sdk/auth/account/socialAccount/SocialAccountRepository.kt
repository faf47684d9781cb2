package ru.evtatia.sdk.auth.account.socialAccount

import ru.evtatia.sdk.auth.Result
import ru.evtatia.sdk.auth.account.model.UserAccount
import ru.evtatia.sdk.auth.account.socialAccount.method.ConnectSocialAccountResponse
import ru.evtatia.sdk.auth.account.socialAccount.method.EnterOauthCodeResponse
import ru.evtatia.sdk.auth.account.socialAccount.method.SocialAccountEnterOauthCodeRequest
import ru.evtatia.sdk.auth.account.socialAccount.method.SocialAccountRequest
import ru.evtatia.sdk.auth.account.socialAccount.model.OauthServiceProvider

/**
 * The signed-in user's social accounts: [socialAccount] starts connecting one (its process asks
 * for the service's OAuth code, given by [enterOauthCode]); [deleteSocialAccount] disconnects one
 * and gives the account as it is then.
 */
interface SocialAccountRepository {

    /**
     * Starts connecting a social account; the response is either the process or an error.
     */
    suspend fun socialAccount(request: SocialAccountRequest): Result<ConnectSocialAccountResponse>

    /**
     * Answers the process's enter-OAuth-code step with the service's code.
     */
    suspend fun enterOauthCode(processId: String, request: SocialAccountEnterOauthCodeRequest): Result<EnterOauthCodeResponse>

    /**
     * The account comes back as it is after the disconnection.
     */
    suspend fun deleteSocialAccount(oauthService: OauthServiceProvider): Result<UserAccount>
}
