/*
 * Holds the failure outcome of submitting an OAuth code, with the ProcessError read from "error".
 */
package ru.evtatia.sdk.auth.account.socialAccount.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.ProcessError

data class EnterOauthCodeErrorResponse(
    @SerializedName("error")
    val error: ProcessError
) : EnterOauthCodeResponse()
