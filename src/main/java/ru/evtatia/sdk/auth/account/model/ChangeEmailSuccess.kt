/*
 * Final email-change step reporting success; besides the shared id, expiry and back-stack fields
 * it carries the UserAccount read from the JSON "account" key.
 */
package ru.evtatia.sdk.auth.account.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

data class ChangeEmailSuccess(
    @SerializedName(value = "id")
    override val id: String,
    @SerializedName(value = "expireAt")
    override val expireAt: OffsetDateTime,
    @SerializedName(value = "addToBackStack")
    override val addToBackStack: Boolean,
    @SerializedName(value = "account")
    val account: UserAccount
) : ChangeEmailProcess()
