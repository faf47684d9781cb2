package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.Origin
import ru.evtatia.sdk.auth.account.socialAccount.model.OauthServiceProvider

/**
 * Initial request items for login.init payload
 *
 * @param origin source initialize authentication
 * @param oauthService an oauth service in which an unauthorized user have an application installed
 */
data class LoginOauthRequest(
        @SerializedName("origin")        val origin: Origin,
        @SerializedName("oauthService")  val oauthService: OauthServiceProvider,
        @SerializedName("applicationId") val applicationId: String
) : LoginRequest(Type.OAUTH)
