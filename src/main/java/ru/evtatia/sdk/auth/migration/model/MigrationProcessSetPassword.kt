/*
 * Migration step asking for a password, filled by Gson from JSON; besides the shared id, expireAt
 * and addToBackStack it carries one isEmailSet flag.
 */
package ru.evtatia.sdk.auth.migration.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

data class MigrationProcessSetPassword(
    @SerializedName("id") override val id: String,
    @SerializedName("expireAt") override val expireAt: OffsetDateTime,
    @SerializedName("addToBackStack") override val addToBackStack: Boolean,
    @SerializedName("isEmailSet") val isEmailSet: Boolean
) : MigrationProcess()
