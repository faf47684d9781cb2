/*
 * Migration state for confirming a phone; it carries the common Process fields plus timing,
 * length, phone and attempt data.
 */
package ru.evtatia.sdk.auth.migration.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/**
 * Besides the Process expireAt, this state holds two more OffsetDateTime values, validUntil and
 * nextResendFrom; all fields are declared non-null and are not checked when the object is built.
 */
data class MigrationProcessConfirmPhone(
    @SerializedName("id") override val id: String,
    @SerializedName("expireAt") override val expireAt: OffsetDateTime,
    @SerializedName("addToBackStack") override val addToBackStack: Boolean,
    @SerializedName("validUntil") val validUntil: OffsetDateTime,
    @SerializedName("nextResendFrom") val nextResendFrom: OffsetDateTime,
    @SerializedName("secretLength") val secretLength: Int,
    @SerializedName("phone") val phone: String,
    @SerializedName("attemptsLeft") val attemptsLeft: Int
) : MigrationProcess()
