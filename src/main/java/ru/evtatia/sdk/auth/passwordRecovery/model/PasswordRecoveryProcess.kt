package ru.evtatia.sdk.auth.passwordRecovery.model

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.Process
import ru.evtatia.sdk.auth.passwordRecovery.deserializer.PasswordRecoveryProcessDeserializer

/**
 * Описание этапа процесса восстановления пароля, после текущего этапа можно перейти к следующему
 */
@JsonAdapter(PasswordRecoveryProcessDeserializer::class)
sealed class PasswordRecoveryProcess : Process
