/*
 * Migration step asking for an email, filled by Gson from same-named JSON keys; beyond the fields
 * shared with MigrationProcess it adds only inputType.
 */
package ru.evtatia.sdk.auth.migration.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

data class MigrationProcessSetEmail(
    @SerializedName("id") override val id: String,
    @SerializedName("expireAt") override val expireAt: OffsetDateTime,
    @SerializedName("addToBackStack") override val addToBackStack: Boolean,
    @SerializedName("inputType") val inputType: EmailInputType
) : MigrationProcess()
