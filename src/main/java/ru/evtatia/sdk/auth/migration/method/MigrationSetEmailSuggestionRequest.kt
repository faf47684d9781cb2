/*
 * Set-email request picking a suggestion by its "id", with type fixed to InputType.SUGGESTION.
 */
package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.migration.model.InputType

data class MigrationSetEmailSuggestionRequest(
    @SerializedName("id") val id: String) : MigrationSetEmailRequest(InputType.SUGGESTION)
