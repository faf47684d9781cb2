package ru.evtatia.sdk.auth.enrollment.method

import com.google.gson.annotations.SerializedName

/**
 * Body of enrollment.confirmPhone: the code the user received, under "value".
 */
data class EnrollmentConfirmPhoneRequest(
    @SerializedName("value")
    val value: String
)
