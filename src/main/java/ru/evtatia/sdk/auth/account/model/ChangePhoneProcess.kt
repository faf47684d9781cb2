package ru.evtatia.sdk.auth.account.model

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.Process
import ru.evtatia.sdk.auth.account.phoneChange.deserializer.ChangePhoneProcessDeserializer

/**
 * Gson deserializes this type only through ChangePhoneProcessDeserializer, not reflectively.
 */
@JsonAdapter(ChangePhoneProcessDeserializer::class)
sealed class ChangePhoneProcess : Process
