/*
 * Failed resend of the phone confirmation; Gson fills the ProcessError from the "error" key.
 */
package ru.evtatia.sdk.auth.account.passwordChange.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.ProcessError

data class PasswordChangeConfirmPhoneResendErrorResponse(@SerializedName("error") val error: ProcessError) : PasswordChangeConfirmPhoneResendResponse()
