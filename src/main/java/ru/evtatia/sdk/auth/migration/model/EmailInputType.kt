/*
 * Gson model for an email input; both parts are nullable, so either one may be missing from the
 * JSON.
 */
package ru.evtatia.sdk.auth.migration.model

import com.google.gson.annotations.SerializedName

data class EmailInputType(
    @SerializedName("suggestion") val suggestion: EmailInputSuggestions?,
    @SerializedName("raw") val raw: EmailInputRaw?,
)
