/*
 * Sealed base of choose-account replies, which Gson builds through
 * ChooseAccountResponseDeserializer.
 */
package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.JsonAdapter

import ru.evtatia.sdk.auth.login.deserializer.ChooseAccountResponseDeserializer

@JsonAdapter(ChooseAccountResponseDeserializer::class)
sealed class LoginChooseAccountResponse
