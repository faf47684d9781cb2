/*
 * Phone-change step that carries a UserAccount; Gson maps the id, expireAt and addToBackStack JSON
 * keys onto the overridden process fields alongside it.
 */
package ru.evtatia.sdk.auth.account.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

data class ChangePhoneSuccess(
    @SerializedName("id") override val id: String,
    @SerializedName("expireAt") override val expireAt: OffsetDateTime,
    @SerializedName("addToBackStack") override val addToBackStack: Boolean,
    @SerializedName("account") val account: UserAccount
) : ChangePhoneProcess()
