/*
 * Enumerates the process steps, including success and failure outcomes; Gson reads and writes each
 * constant as its SerializedName string, so JSON values must match exactly.
 */
package ru.evtatia.sdk.auth.account.passwordChange.model

import com.google.gson.annotations.SerializedName

enum class Step {
    @SerializedName("ConfirmEmail")
    CONFIRM_EMAIL,
    @SerializedName("ConfirmPhone")
    CONFIRM_PHONE,
    @SerializedName("SetPassword")
    SET_PASSWORD,
    @SerializedName("EnterPassword")
    ENTER_PASSWORD,
    @SerializedName("Success")
    SUCCESS,
    @SerializedName("Failure")
    FAILURE
}
