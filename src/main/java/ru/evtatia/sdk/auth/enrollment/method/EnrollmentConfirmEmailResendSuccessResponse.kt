package ru.evtatia.sdk.auth.enrollment.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.enrollment.model.EnrollmentProcess

/**
 * Success reply to confirm-email resend: carries the next enrollment process, read from the
 * "process" key.
 */
data class EnrollmentConfirmEmailResendSuccessResponse(
    @SerializedName("process")
    val process: EnrollmentProcess
) : EnrollmentConfirmEmailResendResponse()
