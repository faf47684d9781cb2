/*
 * Wraps the Suggestion list that Gson reads from the JSON items array.
 */
package ru.evtatia.sdk.auth.migration.model

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.Suggestion

data class PhoneInputSuggestions(
    @SerializedName("items") val items: List<Suggestion>
)
