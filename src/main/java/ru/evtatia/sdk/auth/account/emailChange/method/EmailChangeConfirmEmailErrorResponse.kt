package ru.evtatia.sdk.auth.account.emailChange.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.ProcessError

/**
 * Representation of error json response for email change method.
 * @param error error in confirm email process
 */
internal data class EmailChangeConfirmEmailErrorResponse(
    @SerializedName("error") val error: ProcessError
) : EmailChangeConfirmEmailResponse()
