package ru.evtatia.sdk.auth.passwordRecovery.model

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.model.Account

/**
 * Этап выбора аккаунта по которому производится восстановление пароля
 */
data class PasswordRecoveryProcessChooseAccount(
    @SerializedName("id") override val id: String,
    @SerializedName("expireAt") override val expireAt: OffsetDateTime,
    @SerializedName("addToBackStack") override val addToBackStack: Boolean,
    @SerializedName("accounts") val accounts: List<Account>
) : PasswordRecoveryProcess()
