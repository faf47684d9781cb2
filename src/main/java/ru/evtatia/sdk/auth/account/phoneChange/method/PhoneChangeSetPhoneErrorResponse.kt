/*
 * Wraps the ProcessError from the JSON "error" field as the error branch of the set-phone
 * response.
 */
package ru.evtatia.sdk.auth.account.phoneChange.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.ProcessError

data class PhoneChangeSetPhoneErrorResponse(@SerializedName("error") val error: ProcessError) : PhoneChangeSetPhoneResponse()
