package ru.evtatia.sdk.auth.account.model

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.Process
import ru.evtatia.sdk.auth.account.passwordChange.deserializer.ChangePasswordProcessDeserializer

/**
 * Gson deserializes this type only through ChangePasswordProcessDeserializer, not reflectively.
 */
@JsonAdapter(ChangePasswordProcessDeserializer::class)
sealed class ChangePasswordProcess : Process
