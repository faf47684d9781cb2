package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.ProcessError

/**
 * An error occurred when trying to log in by process id or other parameters
 *
 * @param error error information
 */
data class LoginEnterPasswordErrorResponse(@SerializedName("error") val error: ProcessError) : LoginEnterPasswordResponse()
