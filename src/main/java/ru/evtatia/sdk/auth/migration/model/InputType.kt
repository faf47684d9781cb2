/*
 * Input kinds; Gson maps the exact JSON strings "Raw" and "Suggestion" to these constants, so the
 * casing must match.
 */
package ru.evtatia.sdk.auth.migration.model

import com.google.gson.annotations.SerializedName

enum class InputType {
    @SerializedName("Raw")
    RAW,

    @SerializedName("Suggestion")
    SUGGESTION
}
