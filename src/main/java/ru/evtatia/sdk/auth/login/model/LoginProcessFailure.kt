/*
 * Login process state that reports a failed login, with the cause read from the "error" key.
 */
package ru.evtatia.sdk.auth.login.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.model.ProcessError

/**
 * Shares id, expiry and back-stack flag with the other LoginProcess states; only the error is
 * specific to this one.
 */
data class LoginProcessFailure(
    @SerializedName("id") override val id: String,
    @SerializedName("expireAt") override val expireAt: OffsetDateTime,
    @SerializedName("addToBackStack") override val addToBackStack: Boolean,
    @SerializedName("error") val error: ProcessError
) : LoginProcess()
