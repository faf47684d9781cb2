package ru.evtatia.sdk.auth.enrollment.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.ProcessError

/**
 * Error response from `suggestAccount.continue` issuing.
 *
 * @property error [ProcessError] object. Describe error with type and parameters.
 */
data class EnrollmentSuggestAccountContinueErrorResponse(
    @SerializedName("error")
    val error: ProcessError
) : EnrollmentSuggestAccountContinueResponse()
