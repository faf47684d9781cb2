/*
 * Root type for OAuth code login replies; Gson decodes it through the deserializer named in the
 * annotation.
 */
package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.login.deserializer.LoginEnterOauthCodeResponseDeserializer

@JsonAdapter(LoginEnterOauthCodeResponseDeserializer::class)
sealed class LoginEnterOauthCodeResponse
