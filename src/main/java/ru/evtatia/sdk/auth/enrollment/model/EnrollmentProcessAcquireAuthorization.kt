package ru.evtatia.sdk.auth.enrollment.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/**
 * Acquire authorization state of enrollment process.
 *
 * @property id Process identifier.
 * @property expireAt Time when process will expire.
 * @property addToBackStack When true indicates that corresponded screen should be added to backstack.
 */
data class EnrollmentProcessAcquireAuthorization(
    @SerializedName("id")
    override val id: String,
    @SerializedName("expireAt")
    override val expireAt: OffsetDateTime,
    @SerializedName("addToBackStack")
    override val addToBackStack: Boolean
) : EnrollmentProcess()
