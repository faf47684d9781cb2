/*
 * Email-change process state for the step that confirms the phone by a code.
 */
package ru.evtatia.sdk.auth.account.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/**
 * id, expireAt and addToBackStack implement ChangeEmailProcess, while the other fields give the
 * phone number, code length, remaining attempts, the earliest resend time and how long the code
 * stays valid.
 */
internal data class ChangeEmailConfirmPhone(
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

    @SerializedName("phone")
    val phone: String
) : ChangeEmailProcess()
