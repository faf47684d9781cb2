package ru.evtatia.sdk.auth.model

import com.google.gson.annotations.SerializedName

/**
 * A country a phone may be entered for: [countryCode] (ISO 3166-1 alpha-2, what set-phone requests
 * send as "countryCode"), its calling [code] (e.g. "+7") and a [title] to show.
 */
data class CountryCallingCode(
    @SerializedName("countryCode") val countryCode: String,
    @SerializedName("code") val code: String,
    @SerializedName("title") val title: String
)
