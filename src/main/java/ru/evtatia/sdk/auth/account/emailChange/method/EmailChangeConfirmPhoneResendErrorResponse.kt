package ru.evtatia.sdk.auth.account.emailChange.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.ProcessError

/**
 * Representation of error json response for resend code method.
 * @param error error in confirm phone process
 */
internal data class EmailChangeConfirmPhoneResendErrorResponse(
    @SerializedName("error") val error: ProcessError
) : EmailChangeConfirmPhoneResendResponse()
