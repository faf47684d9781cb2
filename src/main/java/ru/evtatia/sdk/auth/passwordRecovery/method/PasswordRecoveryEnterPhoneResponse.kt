/*
 * Sealed base of enter-phone results; Gson decodes it with EnterPhoneDeserializer instead of by
 * reflection.
 */
package ru.evtatia.sdk.auth.passwordRecovery.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.passwordRecovery.deserializer.EnterPhoneDeserializer

@JsonAdapter(EnterPhoneDeserializer::class)
sealed class PasswordRecoveryEnterPhoneResponse
