/*
 * Base for OAuth code login requests. Each subclass passes a fixed provider to the constructor and
 * overrides code, so both values travel together. Gson writes the request through the serializer
 * named in the annotation.
 */
package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.login.serializer.LoginEnterOauthCodeRequestSerializer

@JsonAdapter(LoginEnterOauthCodeRequestSerializer::class)
sealed class LoginEnterOauthCodeRequest(
    @SerializedName("oauthService")
    val oauthService: OauthServiceProvider
) {
    abstract val code: String
}
