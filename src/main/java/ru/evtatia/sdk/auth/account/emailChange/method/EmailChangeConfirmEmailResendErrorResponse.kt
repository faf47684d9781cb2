package ru.evtatia.sdk.auth.account.emailChange.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.ProcessError

/**
 * Representation of error json response for resend email method.
 * @param error error in resend email process
 */
internal data class EmailChangeConfirmEmailResendErrorResponse(
    @SerializedName("error") val error: ProcessError
) : EmailChangeConfirmEmailResendResponse()
