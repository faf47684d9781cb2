/*
 * Gson model that wraps a list of Suggestion objects read from the JSON key "items".
 */
package ru.evtatia.sdk.auth.migration.model

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.model.Suggestion

data class EmailInputSuggestions(
    @SerializedName("items") val items: List<Suggestion>
)
