package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.Origin

/**
 * Initial request items for login.init payload
 *
 * @param origin source initialize authentication
 * @param loginOauthProcessId process id in case sign in with oauth provider
 */
data class LoginIdentifierRequest(
        @SerializedName("origin")               val origin: Origin,
        @SerializedName("loginOauthProcessId")  val loginOauthProcessId: String?
) : LoginRequest(Type.IDENTIFIER)
