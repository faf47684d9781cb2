/*
 * Gson request body for identifier enrollment, sending an origin and tagged with Type.IDENTIFIER.
 */
package ru.evtatia.sdk.auth.enrollment.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.Origin

data class EnrollmentIdentifierRequest(
    @SerializedName("origin")
    val origin: Origin
) : EnrollmentRequest(Type.IDENTIFIER)
