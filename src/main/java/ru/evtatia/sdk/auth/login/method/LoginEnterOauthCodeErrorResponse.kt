/*
 * Failed reply to an OAuth code login, carrying the process error read from the JSON field
 * "error".
 */
package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.ProcessError

data class LoginEnterOauthCodeErrorResponse(
    @SerializedName("error")
    val error: ProcessError
) : LoginEnterOauthCodeResponse()
