package ru.evtatia.sdk.auth.account.emailChange.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.account.emailChange.deserializer.ConfirmPhoneForgotResponseDeserializer

/**
 * Base class for forgot phone response entities. Deserialize response
 */
@JsonAdapter(ConfirmPhoneForgotResponseDeserializer::class)
sealed class EmailChangeConfirmPhoneForgotResponse
