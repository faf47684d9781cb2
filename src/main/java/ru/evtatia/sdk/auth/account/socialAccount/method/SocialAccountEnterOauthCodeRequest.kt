/*
 * Sealed base for OAuth-code submissions: each subclass fixes its provider through the constructor
 * and supplies the code, and Gson writes them through
 * SocialAccountEnterOauthCodeRequestSerializer.
 */
package ru.evtatia.sdk.auth.account.socialAccount.method

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.account.socialAccount.serializer.SocialAccountEnterOauthCodeRequestSerializer

@JsonAdapter(SocialAccountEnterOauthCodeRequestSerializer::class)
sealed class SocialAccountEnterOauthCodeRequest(
    @SerializedName("oauthService")
    val oauthService: OauthServiceProvider
) {
    /**
     * Each subclass overrides this with its own "code" field.
     */
    abstract val code: String
}
