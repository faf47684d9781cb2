package ru.evtatia.sdk.auth.account.passwordChange.method

import com.google.gson.annotations.JsonAdapter

import ru.evtatia.sdk.auth.account.passwordChange.deserializer.EnterPasswordForgotResponseDeserializer

/**
 * Wrapper for responses from enter password forgot of current operation.
 */
@JsonAdapter(EnterPasswordForgotResponseDeserializer::class)
sealed class PasswordChangeEnterPasswordForgotResponse
