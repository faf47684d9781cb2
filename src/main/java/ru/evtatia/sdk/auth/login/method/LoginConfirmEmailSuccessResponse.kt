/*
 * Successful email-confirmation reply that carries the updated login process from the JSON field
 * "process".
 */
package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.login.model.LoginProcess

data class LoginConfirmEmailSuccessResponse(
    @SerializedName("process")
    val process: LoginProcess
) : LoginConfirmEmailResponse()
