/*
 * Change-password step reporting a failure: the shared id, expireAt and addToBackStack, plus a
 * ProcessError read from the JSON field "error".
 */
package ru.evtatia.sdk.auth.account.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.model.ProcessError

data class ChangePasswordFailure(
    @SerializedName(value = "id")
    override val id: String,
    @SerializedName(value = "expireAt")
    override val expireAt: OffsetDateTime,
    @SerializedName(value = "addToBackStack")
    override val addToBackStack: Boolean,
    @SerializedName(value = "error")
    val error: ProcessError
) : ChangePasswordProcess()
