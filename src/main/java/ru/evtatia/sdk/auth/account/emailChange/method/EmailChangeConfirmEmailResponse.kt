package ru.evtatia.sdk.auth.account.emailChange.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.account.emailChange.deserializer.ConfirmEmailResponseDeserializer

/**
 * Base class for confirm email response entities. Deserialize response
 */
@JsonAdapter(ConfirmEmailResponseDeserializer::class)
sealed class EmailChangeConfirmEmailResponse
