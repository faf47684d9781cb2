package ru.evtatia.sdk.auth.account.socialAccount.model

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Sber ID's authorization request: the authorization [url] (opened in the SBOL app, or the
 * browser), the SDK's [clientId] at Sber, the [scope] asked for, and the [state] and [nonce] that
 * tie the returned code to this request.
 */
@Parcelize
data class SberOauthCodeParameters(
    @SerializedName("url") val url: String,
    @SerializedName("clientId") val clientId: String,
    @SerializedName("scope") val scope: String,
    @SerializedName("state") val state: String,
    @SerializedName("nonce") val nonce: String
) : OauthCodeParameters()
