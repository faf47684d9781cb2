/*
 * Sealed base of recovery-start results; Gson decodes it with PasswordRecoveryResponseDeserializer
 * instead of by reflection.
 */
package ru.evtatia.sdk.auth.passwordRecovery.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.passwordRecovery.deserializer.PasswordRecoveryResponseDeserializer

@JsonAdapter(PasswordRecoveryResponseDeserializer::class)
sealed class PasswordRecoveryResponse
