/*
 * Request body for setting the email, sent as a single "value" field.
 */
package ru.evtatia.sdk.auth.enrollment.method

import com.google.gson.annotations.SerializedName

data class EnrollmentSetEmailRequest(
    @SerializedName("value")
    val value: String
)
