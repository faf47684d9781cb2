package ru.evtatia.sdk.auth.account.socialAccount.model

import com.google.gson.annotations.SerializedName

/**
 * The steps of connecting a social account, by their wire names.
 */
enum class Step {
    /**
     * An unknown name reads as null, which the process deserializer turns into
     * UpdateRequiredException.
     */
    @SerializedName("EnterOauthCode")
    ENTER_OAUTH_CODE,

    @SerializedName("Success")
    SUCCESS,

    @SerializedName("Failure")
    FAILURE
}
