package ru.evtatia.sdk.auth.account.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/**
 * Like ChangePasswordEnterPassword, this holds only the shared fields, so the subtype alone marks
 * the step.
 */
data class ChangePasswordSetPassword(
    @SerializedName(value = "id")
    override val id: String,
    @SerializedName(value = "expireAt")
    override val expireAt: OffsetDateTime,
    @SerializedName(value = "addToBackStack")
    override val addToBackStack: Boolean
) : ChangePasswordProcess()
