/*
 * Sealed base for phone resend replies; @JsonAdapter makes Gson parse it through
 * ConfirmPhoneResendDeserializer instead of by reflection.
 */
package ru.evtatia.sdk.auth.passwordRecovery.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.passwordRecovery.deserializer.ConfirmPhoneResendDeserializer

@JsonAdapter(ConfirmPhoneResendDeserializer::class)
sealed class PasswordRecoveryConfirmPhoneResendResponse
