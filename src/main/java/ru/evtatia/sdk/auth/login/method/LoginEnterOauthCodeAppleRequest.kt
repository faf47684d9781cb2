/*
 * OAuth code login request for the APPLE provider: the parent constructor fixes oauthService, and
 * this class supplies the code under the JSON field "code".
 */
package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.account.socialAccount.model.OauthServiceProvider

data class LoginEnterOauthCodeAppleRequest(
    @SerializedName("code")
    override val code: String
) : LoginEnterOauthCodeRequest(OauthServiceProvider.APPLE)
