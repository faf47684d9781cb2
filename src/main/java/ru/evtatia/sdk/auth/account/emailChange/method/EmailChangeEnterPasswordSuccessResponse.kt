/*
 * Success variant of the password-entry response, carrying the ChangeEmailProcess read from the
 * JSON field "process".
 */
package ru.evtatia.sdk.auth.account.emailChange.method

import com.google.gson.annotations.SerializedName

import ru.evtatia.sdk.auth.account.model.ChangeEmailProcess

data class EmailChangeEnterPasswordSuccessResponse(@SerializedName("process") val process: ChangeEmailProcess) :
    EmailChangeEnterPasswordResponse()
