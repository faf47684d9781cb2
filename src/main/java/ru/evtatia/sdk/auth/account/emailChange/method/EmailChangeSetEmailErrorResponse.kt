/*
 * Error variant of the set-email response, holding the ProcessError read from the JSON field
 * "error".
 */
package ru.evtatia.sdk.auth.account.emailChange.method

import com.google.gson.annotations.SerializedName

import ru.evtatia.sdk.auth.model.ProcessError

data class EmailChangeSetEmailErrorResponse(@SerializedName("error") val error: ProcessError) :
    EmailChangeSetEmailResponse()
