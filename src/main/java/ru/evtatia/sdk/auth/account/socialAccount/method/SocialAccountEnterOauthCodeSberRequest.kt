/*
 * Builds the Sber OAuth-code submission: besides the code, it carries a state and a redirectUrl,
 * and sets oauthService to SBER.
 */
package ru.evtatia.sdk.auth.account.socialAccount.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.account.socialAccount.model.OauthServiceProvider

data class SocialAccountEnterOauthCodeSberRequest(
    @SerializedName("code")
    override val code: String,
    @SerializedName("state")
    val state: String,
    @SerializedName("redirectUrl")
    val redirectUrl: String
) : SocialAccountEnterOauthCodeRequest(OauthServiceProvider.SBER)
