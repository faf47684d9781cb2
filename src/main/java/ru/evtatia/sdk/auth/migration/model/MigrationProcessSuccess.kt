/*
 * Final successful migration step, filled by Gson from JSON: beyond the shared fields it carries
 * an accessToken string and a bindSocialAccountResult typed as nullable, so callers must handle
 * its absence.
 */
package ru.evtatia.sdk.auth.migration.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.account.socialAccount.model.BindSocialAccountResult

data class MigrationProcessSuccess(
    @SerializedName("id") override val id: String,
    @SerializedName("expireAt") override val expireAt: OffsetDateTime,
    @SerializedName("addToBackStack") override val addToBackStack: Boolean,
    @SerializedName("accessToken") val accessToken: String,
    @SerializedName("bindSocialAccountResult") val bindSocialAccountResult: BindSocialAccountResult?
) : MigrationProcess()
