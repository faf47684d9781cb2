/*
 * Login process state for a completed login, holding the access token from the JSON response.
 */
package ru.evtatia.sdk.auth.login.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.account.socialAccount.model.BindSocialAccountResult

/**
 * bindSocialAccountResult is nullable, so a success that carries no social-account binding outcome
 * still deserializes into this state.
 */
data class LoginProcessSuccess(
    @SerializedName("id") override val id: String,
    @SerializedName("expireAt") override val expireAt: OffsetDateTime,
    @SerializedName("addToBackStack") override val addToBackStack: Boolean,
    @SerializedName("accessToken") val accessToken: String,
    @SerializedName("bindSocialAccountResult") val bindSocialAccountResult: BindSocialAccountResult?
) : LoginProcess()
