/*
 * Success branch of the set-phone response, carrying the change-phone process read from the JSON
 * "process" field.
 */
package ru.evtatia.sdk.auth.account.phoneChange.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.account.model.ChangePhoneProcess

data class PhoneChangeSetPhoneSuccessResponse(@SerializedName("process") val process: ChangePhoneProcess) :
    PhoneChangeSetPhoneResponse()
