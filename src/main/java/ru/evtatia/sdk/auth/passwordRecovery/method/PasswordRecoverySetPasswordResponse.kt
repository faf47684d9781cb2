/*
 * Sealed base of set-password results; Gson decodes it with SetPasswordDeserializer instead of by
 * reflection.
 */
package ru.evtatia.sdk.auth.passwordRecovery.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.passwordRecovery.deserializer.SetPasswordDeserializer

@JsonAdapter(SetPasswordDeserializer::class)
sealed class PasswordRecoverySetPasswordResponse
