package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.account.socialAccount.model.OauthServiceProvider

/**
 * Request parameters of login.enterOauthCode for SBER
 *
 * @param code An authorization code obtained by the specified OAuth service
 * @param state Value to prove the relationship between an authentication request and a callback.
 * This parameter provides protection against cross-site request forgery (CSRF, XSRF) attacks.
 * @param redirectUrl Returns to the application which this parameter points to
 * after the user agent flow completes.
 */
data class LoginEnterOauthCodeSberRequest(
    @SerializedName("code")
    override val code: String,
    @SerializedName("state")
    val state: String,
    @SerializedName("redirectUrl")
    val redirectUrl: String
) : LoginEnterOauthCodeRequest(OauthServiceProvider.SBER)
