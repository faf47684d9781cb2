package ru.evtatia.sdk.auth.login.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime

/**
 * Login step where the user enters an identifier.
 *
 * The optional [migrationInfo] holds text to display to the user.
 */
data class LoginProcessEnterIdentifier(
    @SerializedName("id")
    override val id: String,
    @SerializedName("expireAt")
    override val expireAt: OffsetDateTime,
    @SerializedName("addToBackStack")
    override val addToBackStack: Boolean,
    @SerializedName("migrationInfo")
    val migrationInfo: String?
) : LoginProcess()
