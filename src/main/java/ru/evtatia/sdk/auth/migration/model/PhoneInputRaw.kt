/*
 * Holds the CountryCallingCode entries Gson reads from the countryCallingCodes JSON array.
 */
package ru.evtatia.sdk.auth.migration.model

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.CountryCallingCode

data class PhoneInputRaw(
    @SerializedName("countryCallingCodes") val countryCallingCodes: List<CountryCallingCode>
)
