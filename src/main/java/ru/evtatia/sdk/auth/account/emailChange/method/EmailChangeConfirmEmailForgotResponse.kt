package ru.evtatia.sdk.auth.account.emailChange.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.account.emailChange.deserializer.ConfirmEmailForgotResponseDeserializer

/**
 * Base class for forgot email response entities. Deserialize response
 */
@JsonAdapter(ConfirmEmailForgotResponseDeserializer::class)
sealed class EmailChangeConfirmEmailForgotResponse
