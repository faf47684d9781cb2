/*
 * Error reply to choose-account, carrying the ProcessError from the "error" field.
 */
package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.SerializedName

import ru.evtatia.sdk.auth.model.ProcessError

data class LoginChooseAccountErrorResponse(
    @SerializedName("error")
    val error: ProcessError
) : LoginChooseAccountResponse()
