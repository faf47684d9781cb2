/*
 * Error result of phone confirmation, chosen when the response JSON has an "error" key.
 */
package ru.evtatia.sdk.auth.account.phoneChange.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.ProcessError

data class PhoneChangeConfirmPhoneErrorResponse(
    @SerializedName("error")
    val error: ProcessError
) : PhoneChangeConfirmPhoneResponse()
