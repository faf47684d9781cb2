/*
 * Request body for setting a phone, sending the number and its country code as separate fields.
 */
package ru.evtatia.sdk.auth.enrollment.method

import com.google.gson.annotations.SerializedName

data class EnrollmentSetPhoneRequest(
    @SerializedName("phone")
    val phone: String,
    @SerializedName("countryCode")
    val countryCode: String,
)
