package ru.evtatia.sdk.auth.enrollment.model

import com.google.gson.annotations.SerializedName

/**
 * The steps of enrollment, by their wire names (the "step" of a process).
 */
enum class Step {
    /**
     * Gson matches these strings, not the constant names, so only the strings must agree with the
     * server.
     */
    @SerializedName("SetPhone")
    SET_PHONE,
    @SerializedName("ConfirmPhone")
    CONFIRM_PHONE,
    @SerializedName("SetEmail")
    SET_EMAIL,
    @SerializedName("ConfirmEmail")
    CONFIRM_EMAIL,
    @SerializedName("SetPassword")
    SET_PASSWORD,
    @SerializedName("SuggestAccount")
    SUGGEST_ACCOUNT,
    @SerializedName("AcquireAuthorization")
    ACQUIRE_AUTHORIZATION,
    @SerializedName("EnrollmentFailure")
    ENROLLMENT_FAILURE,
    @SerializedName("EnrollmentSuccess")
    ENROLLMENT_SUCCESS
}
