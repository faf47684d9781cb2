/*
 * Enumerates the stages of an email change; Gson maps the PascalCase JSON names onto these
 * constants and leaves unmatched names null.
 */
package ru.evtatia.sdk.auth.account.emailChange.model

import com.google.gson.annotations.SerializedName

internal enum class Step {
    @SerializedName("EnterPassword")
    ENTER_PASSWORD,

    @SerializedName("ConfirmPhone")
    CONFIRM_PHONE,

    @SerializedName("ConfirmEmail")
    CONFIRM_EMAIL,

    @SerializedName("SetEmail")
    SET_EMAIL,

    @SerializedName("Success")
    SUCCESS,

    @SerializedName("Failure")
    FAILURE
}
