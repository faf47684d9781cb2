/*
 * Response to a language change that carries the whole account profile: uid, email, phone, display
 * name, password, avatar, language and linked services.
 */
package ru.evtatia.sdk.auth.account.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.account.model.AvatarInfo
import ru.evtatia.sdk.auth.account.model.DisplayNameInfo
import ru.evtatia.sdk.auth.account.model.EmailInfo
import ru.evtatia.sdk.auth.account.model.LanguageInfo
import ru.evtatia.sdk.auth.account.model.PasswordInfo
import ru.evtatia.sdk.auth.account.model.PhoneInfo
import ru.evtatia.sdk.auth.account.model.Service

/**
 * Gson fills fields reflectively and skips Kotlin null checks, so a key missing from the JSON
 * leaves its non-null property null at runtime.
 */
data class LanguageResponse(
    @SerializedName("uid") val uid: String,
    @SerializedName("email") val email: EmailInfo,
    @SerializedName("phone") val phone: PhoneInfo,
    @SerializedName("displayName") val displayName: DisplayNameInfo,
    @SerializedName("password") val password: PasswordInfo,
    @SerializedName("avatar") val avatar: AvatarInfo,
    @SerializedName("language") val language: LanguageInfo,
    @SerializedName("services") val services: List<Service>
)
