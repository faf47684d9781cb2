package ru.evtatia.sdk.auth.account.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/**
 * Change-email step asking for the code sent to email; the code has secretLength characters,
 * attemptsLeft tries, and may be sent again from nextResendFrom.
 */
data class ChangeEmailConfirmEmail(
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
    @SerializedName(value = "email")
    val email: String
) : ChangeEmailProcess()
