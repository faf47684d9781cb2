package ru.evtatia.sdk.auth.enrollment.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/**
 * Final enrollment step: the account is created and the user is signed in with [accessToken].
 */
data class EnrollmentProcessSuccess(
    @SerializedName("id") override val id: String,
    @SerializedName("expireAt") override val expireAt: OffsetDateTime,
    @SerializedName("addToBackStack") override val addToBackStack: Boolean,
    @SerializedName("accessToken") val accessToken: String
) : EnrollmentProcess()
