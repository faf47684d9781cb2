/*
 * Success variant of the phone-confirm response, holding the ChangeEmailProcess read from the JSON
 * field "process".
 */
package ru.evtatia.sdk.auth.account.emailChange.method

import com.google.gson.annotations.SerializedName

import ru.evtatia.sdk.auth.account.model.ChangeEmailProcess

data class EmailChangeConfirmPhoneSuccessResponse(@SerializedName("process") val process: ChangeEmailProcess) : EmailChangeConfirmPhoneResponse()
