/*
 * Sealed base shared by the login step data classes, such as LoginProcessConfirmEmail.
 */
package ru.evtatia.sdk.auth.login.model

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.Process
import ru.evtatia.sdk.auth.login.deserializer.LoginProcessDeserializer

/**
 * Gson cannot build an abstract sealed class itself, so parsing goes through this deserializer.
 */
@JsonAdapter(LoginProcessDeserializer::class)
sealed class LoginProcess : Process
