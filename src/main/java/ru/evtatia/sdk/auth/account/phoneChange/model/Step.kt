/*
 * Steps of the phone-change flow; @SerializedName maps each constant to its JSON string, so
 * "SetPhone" becomes SET_PHONE.
 */
package ru.evtatia.sdk.auth.account.phoneChange.model

import com.google.gson.annotations.SerializedName

enum class Step {
    @SerializedName("ConfirmPhone") CONFIRM_PHONE,
    @SerializedName("SetPhone") SET_PHONE,
    @SerializedName("Success") SUCCESS,
    @SerializedName("Failure") FAILURE
}
