/*
 * Builds the Apple OAuth-code submission, which needs only the code and sets oauthService to
 * APPLE.
 */
package ru.evtatia.sdk.auth.account.socialAccount.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.account.socialAccount.model.OauthServiceProvider

data class SocialAccountEnterOauthCodeAppleRequest(
    @SerializedName("code")
    override val code: String
) : SocialAccountEnterOauthCodeRequest(OauthServiceProvider.APPLE)
