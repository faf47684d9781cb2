package ru.evtatia.sdk.auth.account.passwordChange.method

import com.google.gson.annotations.JsonAdapter

import ru.evtatia.sdk.auth.account.passwordChange.deserializer.SetPasswordResponseDeserializer

/**
 * Wrapper for responses from set password of current operation.
 */
@JsonAdapter(SetPasswordResponseDeserializer::class)
sealed class PasswordChangeSetPasswordResponse
