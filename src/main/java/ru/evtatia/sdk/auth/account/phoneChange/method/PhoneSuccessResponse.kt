/*
 * Pairs the change-phone process with a tmxSessionId string; unlike the other success types, it
 * extends no sealed response base.
 */
package ru.evtatia.sdk.auth.account.phoneChange.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.account.model.ChangePhoneProcess

data class PhoneSuccessResponse(@SerializedName("process") val process: ChangePhoneProcess, @SerializedName("tmxSessionId") val tmxSessionId: String)
