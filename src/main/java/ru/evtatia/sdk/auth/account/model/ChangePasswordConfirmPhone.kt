package ru.evtatia.sdk.auth.account.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/**
 * Change-password step asking for the code sent to phone; id, expireAt and addToBackStack come
 * from ChangePasswordProcess.
 */
data class ChangePasswordConfirmPhone(
    @SerializedName(value = "id")
    override val id: String,
    @SerializedName(value = "expireAt")
    override val expireAt: OffsetDateTime,
    @SerializedName(value = "addToBackStack")
    override val addToBackStack: Boolean,
    @SerializedName(value = "validUntil")
    val validUntil: OffsetDateTime,
    @SerializedName(value = "nextResendFrom")
    val nextResendFrom: OffsetDateTime,
    @SerializedName(value = "secretLength")
    val secretLength: Int,
    @SerializedName(value = "attemptsLeft")
    val attemptsLeft: Int,
    @SerializedName(value = "phone")
    val phone: String
) : ChangePasswordProcess()
