package ru.evtatia.sdk.auth.enrollment.method

import com.google.gson.annotations.SerializedName

/**
 * Body of enrollment.confirmEmail: the code the user received, under "value".
 */
data class EnrollmentConfirmEmailRequest(
    @SerializedName("value")
    val value: String
)
