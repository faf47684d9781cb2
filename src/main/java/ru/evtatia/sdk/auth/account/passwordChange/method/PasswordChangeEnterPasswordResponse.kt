package ru.evtatia.sdk.auth.account.passwordChange.method

import com.google.gson.annotations.JsonAdapter

import ru.evtatia.sdk.auth.account.passwordChange.deserializer.EnterPasswordResponseDeserializer

/**
 * Wrapper for responses from enter password of current operation.
 */
@JsonAdapter(EnterPasswordResponseDeserializer::class)
sealed class PasswordChangeEnterPasswordResponse
