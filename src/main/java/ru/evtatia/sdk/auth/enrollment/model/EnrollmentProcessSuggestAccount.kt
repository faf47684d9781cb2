package ru.evtatia.sdk.auth.enrollment.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.model.Account

/**
 * Enrollment step: the entered phone or e-mail already belongs to [accounts]; the user logs into one of them or goes on creating a new account (the select-account screen).
 */
data class EnrollmentProcessSuggestAccount(
    @SerializedName("id") override val id: String,
    @SerializedName("expireAt") override val expireAt: OffsetDateTime,
    @SerializedName("addToBackStack") override val addToBackStack: Boolean,
    @SerializedName("accounts") val accounts: List<Account>
) : EnrollmentProcess()
