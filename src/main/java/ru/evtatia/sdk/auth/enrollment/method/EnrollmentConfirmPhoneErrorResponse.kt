package ru.evtatia.sdk.auth.enrollment.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.ProcessError

/**
 * Error reply to confirm-phone, holding the server's ProcessError read from the "error" key.
 */
data class EnrollmentConfirmPhoneErrorResponse(
    @SerializedName("error")
    val error: ProcessError
) : EnrollmentConfirmPhoneResponse()
