/*
 * Names each step of the login flow, with Gson mapping every PascalCase JSON string to its
 * constant.
 */
package ru.evtatia.sdk.auth.login.model

import com.google.gson.annotations.SerializedName

enum class Step {
    @SerializedName("EnterIdentifier")
    ENTER_IDENTIFIER,

    @SerializedName("ConfirmPhone")
    CONFIRM_PHONE,

    @SerializedName("ConfirmEmail")
    CONFIRM_EMAIL,

    @SerializedName("ChooseAccount")
    CHOOSE_ACCOUNT,

    @SerializedName("EnterPassword")
    ENTER_PASSWORD,

    @SerializedName("AcquireAuthorization")
    ACQUIRE_AUTHORIZATION,

    @SerializedName("LoginFailure")
    LOGIN_FAILURE,

    @SerializedName("LoginSuccess")
    LOGIN_SUCCESS,

    @SerializedName("EnterOauthCode")
    ENTER_OAUTH_CODE
}
