/*
 * Gson model of an enrollment reply: the EnrollmentProcess plus a tmxSessionId, which stays null
 * when absent.
 */
package ru.evtatia.sdk.auth.enrollment.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.enrollment.model.EnrollmentProcess

data class EnrollmentResponse(
    @SerializedName("process")
    val process: EnrollmentProcess,
    @SerializedName("tmxSessionId")
    val tmxSessionId: String?
)
