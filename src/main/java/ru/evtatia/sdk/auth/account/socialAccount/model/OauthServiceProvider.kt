package ru.evtatia.sdk.auth.account.socialAccount.model

import com.google.gson.annotations.SerializedName

/**
 * An OAuth service a user can sign in with or bind to the account.
 */
enum class OauthServiceProvider {
    /**
     * Wire names in the JSON; Gson reads an unknown one as null.
     */
    @SerializedName("Sber")
    SBER,

    @SerializedName("Apple")
    APPLE
}
