/*
 * Migration step asking for a phone number, filled by Gson from JSON; its inputType is a
 * PhoneInputType whose two parts are both nullable.
 */
package ru.evtatia.sdk.auth.migration.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

data class MigrationProcessSetPhone(
    @SerializedName("id") override val id: String,
    @SerializedName("expireAt") override val expireAt: OffsetDateTime,
    @SerializedName("addToBackStack") override val addToBackStack: Boolean,
    @SerializedName("inputType") val inputType: PhoneInputType
) : MigrationProcess()
