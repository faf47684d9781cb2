package ru.evtatia.sdk.auth.account.emailChange.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.ProcessError

/**
 * Representation of error json response for email change method.
 * @param error error in forgot email process
 */
internal data class EmailChangeConfirmEmailForgotErrorResponse(
    @SerializedName("error") val error: ProcessError
) : EmailChangeConfirmEmailForgotResponse()
