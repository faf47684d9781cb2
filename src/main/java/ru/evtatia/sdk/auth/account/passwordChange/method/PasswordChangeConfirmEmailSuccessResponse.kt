/*
 * Successful confirm-email result, carrying the ChangePasswordProcess that Gson reads from the
 * JSON "process" field.
 */
package ru.evtatia.sdk.auth.account.passwordChange.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.account.model.ChangePasswordProcess

data class PasswordChangeConfirmEmailSuccessResponse(@SerializedName("process") val process: ChangePasswordProcess) : PasswordChangeConfirmEmailResponse()
