/*
 * Error variant of the password-entry response, holding the ProcessError read from the JSON field
 * "error".
 */
package ru.evtatia.sdk.auth.account.emailChange.method

import com.google.gson.annotations.SerializedName

import ru.evtatia.sdk.auth.model.ProcessError

data class EmailChangeEnterPasswordErrorResponse(@SerializedName("error") val error: ProcessError) :
    EmailChangeEnterPasswordResponse()
