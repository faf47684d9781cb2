/*
 * Success result of the forgot request, holding the phone-change process read from the "process"
 * key.
 */
package ru.evtatia.sdk.auth.account.phoneChange.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.account.model.ChangePhoneProcess

data class PhoneChangeConfirmPhoneForgotSuccessResponse(
    @SerializedName("process")
    val process: ChangePhoneProcess
) : PhoneChangeConfirmPhoneForgotResponse()
