/*
 * Failed reply to entering a login identifier, carrying the process error from the JSON field
 * "error".
 */
package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.ProcessError

data class LoginEnterIdentifierErrorResponse(
    @SerializedName("error")
    val error: ProcessError
) : LoginEnterIdentifierResponse()
