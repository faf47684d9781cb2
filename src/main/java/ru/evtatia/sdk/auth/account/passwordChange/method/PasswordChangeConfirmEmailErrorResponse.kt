/*
 * Failed confirm-email outcome; Gson fills its ProcessError from the JSON "error" field.
 */
package ru.evtatia.sdk.auth.account.passwordChange.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.ProcessError

data class PasswordChangeConfirmEmailErrorResponse(@SerializedName("error") val error: ProcessError) : PasswordChangeConfirmEmailResponse()
