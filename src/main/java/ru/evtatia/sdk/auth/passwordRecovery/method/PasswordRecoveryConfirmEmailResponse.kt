/*
 * Sealed base extended by the email error and success replies; @JsonAdapter makes Gson parse it
 * through ConfirmEmailDeserializer.
 */
package ru.evtatia.sdk.auth.passwordRecovery.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.passwordRecovery.deserializer.ConfirmEmailDeserializer

@JsonAdapter(ConfirmEmailDeserializer::class)
sealed class PasswordRecoveryConfirmEmailResponse
