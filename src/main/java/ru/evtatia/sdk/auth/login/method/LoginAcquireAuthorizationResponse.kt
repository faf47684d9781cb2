/*
 * Sealed base of acquire-authorization replies, which Gson builds through
 * LoginAcquireAuthorizationResponseDeserializer.
 */
package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.JsonAdapter

import ru.evtatia.sdk.auth.login.deserializer.LoginAcquireAuthorizationResponseDeserializer

@JsonAdapter(LoginAcquireAuthorizationResponseDeserializer::class)
sealed class LoginAcquireAuthorizationResponse
