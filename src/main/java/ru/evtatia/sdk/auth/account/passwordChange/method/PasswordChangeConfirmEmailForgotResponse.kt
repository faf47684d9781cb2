/*
 * Sealed root for forgot-password email confirmation results; Gson decodes it through
 * ConfirmEmailForgotResponseDeserializer instead of its own reflection.
 */
package ru.evtatia.sdk.auth.account.passwordChange.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.account.passwordChange.deserializer.ConfirmEmailForgotResponseDeserializer

@JsonAdapter(ConfirmEmailForgotResponseDeserializer::class)
sealed class PasswordChangeConfirmEmailForgotResponse
