/*
 * Change-password step whose JSON carries no field beyond id, expireAt and addToBackStack, so a
 * consumer tells it apart from sibling steps by its type.
 */
package ru.evtatia.sdk.auth.account.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

data class ChangePasswordEnterPassword(
    @SerializedName(value = "id")
    override val id: String,
    @SerializedName(value = "expireAt")
    override val expireAt: OffsetDateTime,
    @SerializedName(value = "addToBackStack")
    override val addToBackStack: Boolean
) : ChangePasswordProcess()
