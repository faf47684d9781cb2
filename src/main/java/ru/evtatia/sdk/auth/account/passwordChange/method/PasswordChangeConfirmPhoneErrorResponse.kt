/*
 * Failed confirm-phone outcome; Gson fills its ProcessError from the JSON "error" field.
 */
package ru.evtatia.sdk.auth.account.passwordChange.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.ProcessError

data class PasswordChangeConfirmPhoneErrorResponse(@SerializedName("error") val error: ProcessError) : PasswordChangeConfirmPhoneResponse()
