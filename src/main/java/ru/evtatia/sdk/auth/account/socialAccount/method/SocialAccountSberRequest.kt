/*
 * Builds the Sber social-account request: the base constructor fixes oauthService to SBER, and
 * this class supplies the applicationId and clientId values.
 */
package ru.evtatia.sdk.auth.account.socialAccount.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.account.socialAccount.model.OauthServiceProvider

data class SocialAccountSberRequest(
    @SerializedName("applicationId")
    override val applicationId: String,
    @SerializedName("clientId")
    override val clientId: String
) : SocialAccountRequest(OauthServiceProvider.SBER)
