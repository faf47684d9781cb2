package ru.evtatia.sdk.auth.account.emailChange.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.account.model.ChangeEmailProcess

/**
 * Representation of success json response for confirm email resend method.
 * @param process entity of changing email
 */
internal data class EmailChangeConfirmEmailResendSuccessResponse(
    @SerializedName("process") val process: ChangeEmailProcess
) : EmailChangeConfirmEmailResendResponse()
