package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.login.deserializer.LoginResponseDeserializer

/**
 * Response parameters of login.init
 */
@Suppress("StringLiteralDuplication")
@JsonAdapter(LoginResponseDeserializer::class)
sealed class LoginResponse
