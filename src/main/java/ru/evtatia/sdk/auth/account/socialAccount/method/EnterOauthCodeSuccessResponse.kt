/*
 * Holds the success outcome of submitting an OAuth code. It reuses the same
 * ConnectSocialAccountProcess type that a connect success returns.
 */
package ru.evtatia.sdk.auth.account.socialAccount.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.account.model.ConnectSocialAccountProcess

data class EnterOauthCodeSuccessResponse(
    @SerializedName("process")
    val process: ConnectSocialAccountProcess
) : EnterOauthCodeResponse()
