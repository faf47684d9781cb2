/*
 * Migration step with no data beyond the fields shared by every MigrationProcess: id, expireAt and
 * addToBackStack, read by Gson.
 */
package ru.evtatia.sdk.auth.migration.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

data class MigrationProcessSetYandexToken(
    @SerializedName("id") override val id: String,
    @SerializedName("expireAt") override val expireAt: OffsetDateTime,
    @SerializedName("addToBackStack") override val addToBackStack: Boolean
) : MigrationProcess()
