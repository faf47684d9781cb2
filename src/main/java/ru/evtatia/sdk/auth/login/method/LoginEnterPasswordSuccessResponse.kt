package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.login.model.LoginProcess

/**
 * Success response parameters of login.enterPassword
 *
 * @param process the result of login.enterPassword if no errors occurred during the progress
 */
data class LoginEnterPasswordSuccessResponse(@SerializedName("process") val process: LoginProcess) :
        LoginEnterPasswordResponse()
