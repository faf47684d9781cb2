/*
 * Successful reply to entering a login identifier that carries the login process from the JSON
 * field "process".
 */
package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.login.model.LoginProcess

data class LoginEnterIdentifierSuccessResponse(
    @SerializedName("process")
    val process: LoginProcess
) : LoginEnterIdentifierResponse()
