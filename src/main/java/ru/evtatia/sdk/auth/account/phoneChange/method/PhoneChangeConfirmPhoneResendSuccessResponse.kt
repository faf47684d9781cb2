/*
 * Success result of a resend, holding the phone-change process read from the "process" key.
 */
package ru.evtatia.sdk.auth.account.phoneChange.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.account.model.ChangePhoneProcess

data class PhoneChangeConfirmPhoneResendSuccessResponse(
    @SerializedName("process")
    val process: ChangePhoneProcess
) : PhoneChangeConfirmPhoneResendResponse()
