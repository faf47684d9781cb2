/*
 * Password-change step for confirming the email, holding the address, the secret's length, the
 * attempts left, and the validUntil and nextResendFrom timestamps.
 */
package ru.evtatia.sdk.auth.account.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/**
 * Unlike the email-change steps, this extends ChangePasswordProcess, so it belongs to that sealed
 * family rather than ChangeEmailProcess.
 */
data class ChangePasswordConfirmEmail(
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
) : ChangePasswordProcess()
