/*
 * Migration state that reports an error, pairing the common Process fields with a ProcessError.
 */
package ru.evtatia.sdk.auth.migration.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.model.ProcessError

/**
 * Unlike applicationInfo in the authorization state, error is declared non-null, so this type
 * expects a ProcessError in every failure it describes.
 */
data class MigrationProcessFailure(
    @SerializedName("id") override val id: String,
    @SerializedName("expireAt") override val expireAt: OffsetDateTime,
    @SerializedName("addToBackStack") override val addToBackStack: Boolean,
    @SerializedName("error") val error: ProcessError
) : MigrationProcess()
