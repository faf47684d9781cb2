/*
 * Sealed base for email resend replies; @JsonAdapter makes Gson parse it through
 * ConfirmEmailResendDeserializer instead of by reflection.
 */
package ru.evtatia.sdk.auth.passwordRecovery.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.passwordRecovery.deserializer.ConfirmEmailResendDeserializer

@JsonAdapter(ConfirmEmailResendDeserializer::class)
sealed class PasswordRecoveryConfirmEmailResendResponse
