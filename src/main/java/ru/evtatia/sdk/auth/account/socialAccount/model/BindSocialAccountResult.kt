package ru.evtatia.sdk.auth.account.socialAccount.model

import com.google.gson.annotations.SerializedName

/**
 * Whether the social account the user signed in with was bound to the account at the end of the
 * process.
 */
enum class BindSocialAccountResult {
    /**
     * Wire names are capitalised; Gson reads an unknown one as null.
     */
    @SerializedName("Success")
    SUCCESS,

    @SerializedName("Failure")
    FAILURE
}
