/*
 * Successful choose-account reply, holding the LoginProcess parsed from its "process" field.
 */
package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.SerializedName

import ru.evtatia.sdk.auth.login.model.LoginProcess

data class LoginChooseAccountSuccessResponse(
    @SerializedName("process")
    val process: LoginProcess
    ) : LoginChooseAccountResponse()
