/*
 * Phone input options from JSON; suggestion and raw are both nullable, so either may be absent.
 */
package ru.evtatia.sdk.auth.migration.model

import com.google.gson.annotations.SerializedName

data class PhoneInputType(
    @SerializedName("suggestion") val suggestion: PhoneInputSuggestions?,
    @SerializedName("raw") val raw: PhoneInputRaw?
)
