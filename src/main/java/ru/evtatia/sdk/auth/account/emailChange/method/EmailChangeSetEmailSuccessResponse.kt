/*
 * Success variant of the set-email response, carrying the ChangeEmailProcess read from the JSON
 * field "process".
 */
package ru.evtatia.sdk.auth.account.emailChange.method

import com.google.gson.annotations.SerializedName

import ru.evtatia.sdk.auth.account.model.ChangeEmailProcess

data class EmailChangeSetEmailSuccessResponse(@SerializedName("process") val process: ChangeEmailProcess) :
    EmailChangeSetEmailResponse()
