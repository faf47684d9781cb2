/*
 * Social-account step that reports a ProcessError, alongside the id, expiry time and back-stack
 * flag it overrides as a ConnectSocialAccountProcess subclass.
 */
package ru.evtatia.sdk.auth.account.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.model.ProcessError

data class ConnectSocialAccountFailure(
    @SerializedName("id") override val id: String,
    @SerializedName("expireAt") override val expireAt: OffsetDateTime,
    @SerializedName("addToBackStack") override val addToBackStack: Boolean,
    @SerializedName("error") val error: ProcessError
) : ConnectSocialAccountProcess()
