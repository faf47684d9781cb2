package ru.evtatia.sdk.kassa.payments.payment

import android.content.SharedPreferences
import ru.evtatia.sdk.kassa.payments.secure.TokensStorage

/** Who pays: a user signed in to the wallet, or nobody. */
sealed class CurrentUser {
    object Anonymous : CurrentUser()
    data class Authorized(val userName: String) : CurrentUser()
}

/** The user signed in to the wallet: authorized while the user's auth token is kept. */
class CurrentUserRepository(private val tokensStorage: TokensStorage, private val preferences: SharedPreferences) {

    /**
     * Authorized needs both a stored user name and a kept user auth token. If either is missing
     * the user is Anonymous. Writing Anonymous stores a null name, which removes the key.
     */
    var currentUser: CurrentUser
        get() = preferences.getString(USER_NAME, null)?.takeIf { tokensStorage.userAuthToken != null }
            ?.let(CurrentUser::Authorized) ?: CurrentUser.Anonymous
        set(value) = preferences.edit().putString(USER_NAME, (value as? CurrentUser.Authorized)?.userName).apply()

    private companion object {
        const val USER_NAME = "userName"
    }
}
