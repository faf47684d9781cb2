package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.login.model.LoginProcess

/**
 * Success response parameters of login.init
 *
 * @param process the result of login.init if no errors occurred during the progress
 * @param tmxSessionId session id of tmx service if one is connected
 */
data class LoginSuccessResponse(
    @SerializedName("process") val process: LoginProcess,
    @SerializedName("tmxSessionId") val tmxSessionId: String?
) : LoginResponse()
