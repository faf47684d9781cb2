package ru.evtatia.sdk.auth.enrollment.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.model.CountryCallingCode

/**
 * Enrollment step: the user enters a phone for one of the [countryCallingCodes].
 */
data class EnrollmentProcessSetPhone(
    @SerializedName("id") override val id: String,
    @SerializedName("expireAt") override val expireAt: OffsetDateTime,
    @SerializedName("addToBackStack") override val addToBackStack: Boolean,
    @SerializedName("countryCallingCodes") val countryCallingCodes: List<CountryCallingCode>
) : EnrollmentProcess()
