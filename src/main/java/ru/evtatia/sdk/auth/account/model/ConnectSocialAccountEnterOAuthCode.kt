/*
 * Social-account step that carries which OAuth service provider applies and the OAuth code
 * parameters. @SerializedName ties these two properties, and the overridden id, expireAt and
 * addToBackStack process fields, to keys of the same JSON object.
 */
package ru.evtatia.sdk.auth.account.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.account.socialAccount.model.OauthCodeParameters
import ru.evtatia.sdk.auth.account.socialAccount.model.OauthServiceProvider

data class ConnectSocialAccountEnterOAuthCode(
    @SerializedName("id") override val id: String,
    @SerializedName("expireAt") override val expireAt: OffsetDateTime,
    @SerializedName("addToBackStack") override val addToBackStack: Boolean,
    @SerializedName("oauthService") val oauthService: OauthServiceProvider,
    @SerializedName("oauthCodeParameters") val oauthCodeParameters: OauthCodeParameters
) : ConnectSocialAccountProcess()
