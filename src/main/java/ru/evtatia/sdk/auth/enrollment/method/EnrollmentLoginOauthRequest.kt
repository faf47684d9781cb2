/*
 * Gson request body that starts enrollment from an OAuth login process, tagged LOGIN_OAUTH.
 */
package ru.evtatia.sdk.auth.enrollment.method

import com.google.gson.annotations.SerializedName

data class EnrollmentLoginOauthRequest(
    @SerializedName("loginOauthProcessId")
    val loginOauthProcessId: String
) : EnrollmentRequest(Type.LOGIN_OAUTH)
