package ru.evtatia.sdk.auth.passwordRecovery.model

import com.google.gson.annotations.SerializedName

/**
 * The steps of password recovery, by their wire names (the "step" of a process).
 */
enum class Step {
    /**
     * The SerializedName values are the wire names, so constants can be renamed freely. A step
     * name missing from this list reads as a null step.
     */
    @SerializedName("EnterPhone")
    ENTER_PHONE,
    @SerializedName("ChooseAccount")
    CHOOSE_ACCOUNT,
    @SerializedName("ConfirmPhone")
    CONFIRM_PHONE,
    @SerializedName("ConfirmEmail")
    CONFIRM_EMAIL,
    @SerializedName("SetPassword")
    SET_PASSWORD,
    @SerializedName("Failure")
    FAILURE,
    @SerializedName("Success")
    SUCCESS
}
