/*
 * Sealed base for starting a social-account connection: each subclass fixes its provider and
 * supplies application and client ids, and Gson serializes them through
 * SocialAccountRequestSerializer.
 */
package ru.evtatia.sdk.auth.account.socialAccount.method

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.account.socialAccount.serializer.SocialAccountRequestSerializer

@JsonAdapter(SocialAccountRequestSerializer::class)
sealed class SocialAccountRequest(
    @SerializedName("oauthService")
    val oauthService: OauthServiceProvider
) {
    /**
     * Subclasses override both ids with their own serialized-name fields.
     */
    abstract val applicationId: String
    abstract val clientId: String
}
