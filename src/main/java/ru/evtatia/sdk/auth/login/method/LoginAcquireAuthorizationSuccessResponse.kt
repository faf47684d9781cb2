/*
 * Successful acquire-authorization reply, holding the LoginProcess parsed from its "process"
 * field.
 */
package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.SerializedName

import ru.evtatia.sdk.auth.login.model.LoginProcess

data class LoginAcquireAuthorizationSuccessResponse(
    @SerializedName("process")
    val process: LoginProcess
) : LoginAcquireAuthorizationResponse()
