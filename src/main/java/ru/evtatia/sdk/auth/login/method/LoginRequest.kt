package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.login.serializer.LoginRequestSerializer

/**
 * Initial request parameters of login.init
 *
 * @param type the type of initial request
 */
@Suppress("StringLiteralDuplication")
@JsonAdapter(LoginRequestSerializer::class)
sealed class LoginRequest(@SerializedName("type") val type: Type) {

    /**
     * Type of login.init
     */
    enum class Type {
        /**
         * Identifier type of login.init
         */
        @SerializedName("Identifier")
        IDENTIFIER,

        /**
         * Enrollment type of login.init
         */
        @SerializedName("Enrollment")
        ENROLLMENT,

        /**
         * Oauth type of login.init
         */
        @SerializedName("Oauth")
        OAUTH
    }
}
