/*
 * Represents the email-change step where a new email is entered, holding only the shared id,
 * expiry and back-stack fields.
 */
package ru.evtatia.sdk.auth.account.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

data class ChangeEmailSetEmail(
    @SerializedName(value = "id")
    override val id: String,
    @SerializedName(value = "expireAt")
    override val expireAt: OffsetDateTime,
    @SerializedName(value = "addToBackStack")
    override val addToBackStack: Boolean
) : ChangeEmailProcess()
