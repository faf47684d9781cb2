/*
 * Failure subclass of EnrollmentSetPhoneResponse, holding the ProcessError read from the "error"
 * field.
 */
package ru.evtatia.sdk.auth.enrollment.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.ProcessError

data class EnrollmentSetPhoneErrorResponse(
    @SerializedName("error")
    val error: ProcessError
): EnrollmentSetPhoneResponse()
