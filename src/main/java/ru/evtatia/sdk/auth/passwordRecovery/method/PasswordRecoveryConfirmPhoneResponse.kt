/*
 * Sealed base extended by the phone error reply; @JsonAdapter makes Gson parse it through
 * ConfirmPhoneDeserializer instead of by reflection.
 */
package ru.evtatia.sdk.auth.passwordRecovery.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.passwordRecovery.deserializer.ConfirmPhoneDeserializer

@JsonAdapter(ConfirmPhoneDeserializer::class)
sealed class PasswordRecoveryConfirmPhoneResponse
