/*
 * Login process state that asks for a password; Gson fills it from the annotated JSON keys.
 */
package ru.evtatia.sdk.auth.login.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.model.Account

/**
 * The account is nullable, so a response without an "account" key still yields this state.
 */
data class LoginProcessEnterPassword(
    @SerializedName("id") override val id: String,
    @SerializedName("expireAt") override val expireAt: OffsetDateTime,
    @SerializedName("addToBackStack") override val addToBackStack: Boolean,
    @SerializedName("account") val account: Account?
) : LoginProcess()
