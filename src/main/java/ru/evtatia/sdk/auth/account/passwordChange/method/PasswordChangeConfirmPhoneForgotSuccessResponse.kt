/*
 * Successful forgot-password phone confirmation, carrying the ChangePasswordProcess read from the
 * JSON "process" field.
 */
package ru.evtatia.sdk.auth.account.passwordChange.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.account.model.ChangePasswordProcess

data class PasswordChangeConfirmPhoneForgotSuccessResponse(@SerializedName("process") val process: ChangePasswordProcess) : PasswordChangeConfirmPhoneForgotResponse()
