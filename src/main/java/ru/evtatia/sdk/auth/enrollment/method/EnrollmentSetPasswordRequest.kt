/*
 * Request body for setting the password, sent as a single "value" field.
 */
package ru.evtatia.sdk.auth.enrollment.method

import com.google.gson.annotations.SerializedName

data class EnrollmentSetPasswordRequest(
    @SerializedName("value")
    val value: String
)
