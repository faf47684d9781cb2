package ru.evtatia.sdk.auth.login.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.model.ApplicationInfo

/**
 * Login step that acquires an existing authorization; [applicationInfo] describes the application it comes from,
 * if known.
 */
data class LoginProcessAcquireAuthorization(
    @SerializedName("id")
    override val id: String,
    @SerializedName("expireAt")
    override val expireAt: OffsetDateTime,
    @SerializedName("addToBackStack")
    override val addToBackStack: Boolean,
    @SerializedName("applicationInfo")
    val applicationInfo: ApplicationInfo?
) : LoginProcess()
