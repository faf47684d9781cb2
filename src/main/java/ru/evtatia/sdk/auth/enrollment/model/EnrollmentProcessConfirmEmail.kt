package ru.evtatia.sdk.auth.enrollment.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/**
 * Confirm email state of enrollment process.
 *
 * @property id Process identifier.
 * @property expireAt Time when process will expire.
 * @property validUntil Time until which confirm code is valid.
 * @property nextResendFrom Time from which confirm code can be resend.
 * @property secretLength Expected confirm code length.
 * @property attemptsLeft Number of attempts left to check confirm code.
 * @property email Target email.
 * @property addToBackStack When true indicates that corresponded screen should be added to backstack.
 */
data class EnrollmentProcessConfirmEmail(
    @SerializedName("id")
    override val id: String,
    @SerializedName("expireAt")
    override val expireAt: OffsetDateTime,
    @SerializedName("addToBackStack")
    override val addToBackStack: Boolean,
    @SerializedName("validUntil")
    val validUntil: OffsetDateTime,
    @SerializedName("nextResendFrom")
    val nextResendFrom: OffsetDateTime,
    @SerializedName("secretLength")
    val secretLength: Int,
    @SerializedName("attemptsLeft")
    val attemptsLeft: Int,
    @SerializedName("email")
    val email: String
) : EnrollmentProcess()
