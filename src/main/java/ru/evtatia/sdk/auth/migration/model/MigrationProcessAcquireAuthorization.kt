/*
 * Migration state asking to acquire authorization; it carries the common Process fields plus
 * application info.
 */
package ru.evtatia.sdk.auth.migration.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.model.ApplicationInfo

/**
 * id, expireAt and addToBackStack override members of Process, while applicationInfo is nullable,
 * so consumers must handle a state that has no application info.
 */
data class MigrationProcessAcquireAuthorization(
    @SerializedName("id") override val id: String,
    @SerializedName("expireAt") override val expireAt: OffsetDateTime,
    @SerializedName("addToBackStack") override val addToBackStack: Boolean,
    @SerializedName("applicationInfo") val applicationInfo: ApplicationInfo?
) : MigrationProcess()
