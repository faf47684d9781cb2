/*
 * Holds a login process state, filled by Gson from the annotated JSON keys, that waits for the
 * user to supply an OAuth code.
 */
package ru.evtatia.sdk.auth.login.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.account.socialAccount.model.OauthCodeParameters
import ru.evtatia.sdk.auth.account.socialAccount.model.OauthServiceProvider

/**
 * Adds the OAuth provider and its code parameters to the id, expiry and back-stack flag overridden
 * from LoginProcess.
 */
data class LoginProcessEnterOauthCode(
    @SerializedName("id") override val id: String,
    @SerializedName("expireAt") override val expireAt: OffsetDateTime,
    @SerializedName("addToBackStack") override val addToBackStack: Boolean,
    @SerializedName("oauthService") val oauthService: OauthServiceProvider,
    @SerializedName("oauthCodeParameters") val oauthCodeParameters: OauthCodeParameters
) : LoginProcess()
