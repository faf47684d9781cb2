package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.login.deserializer.EnterPasswordResponseDeserializer

/**
 * Response parameters of login.enterPassword
 */
@Suppress("StringLiteralDuplication")
@JsonAdapter(EnterPasswordResponseDeserializer::class)
sealed class LoginEnterPasswordResponse
