package ru.evtatia.sdk.auth.account.emailChange.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.account.model.ChangeEmailProcess

/**
 * Representation of success json response for confirm email forgot method.
 * @param process entity of changing email
 */
internal data class EmailChangeConfirmEmailForgotSuccessResponse(
    @SerializedName("process") val process: ChangeEmailProcess
) : EmailChangeConfirmEmailForgotResponse()
