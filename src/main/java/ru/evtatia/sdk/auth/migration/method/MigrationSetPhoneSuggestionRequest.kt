/*
 * Set-phone request that picks an offered phone by its id, sent with the SUGGESTION input type.
 */
package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.migration.model.InputType

data class MigrationSetPhoneSuggestionRequest(
    @SerializedName("id")
    val id: String
) : MigrationSetPhoneRequest(InputType.SUGGESTION)
