package ru.evtatia.sdk.auth.enrollment.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.enrollment.model.EnrollmentProcess

/**
 * Success response from `suggestAccount.continue` issuing.
 *
 * @property process next state of the [EnrollmentProcess].
 */
data class EnrollmentSuggestAccountContinueSuccessResponse(
    @SerializedName("process")
    val process: EnrollmentProcess
) : EnrollmentSuggestAccountContinueResponse()
