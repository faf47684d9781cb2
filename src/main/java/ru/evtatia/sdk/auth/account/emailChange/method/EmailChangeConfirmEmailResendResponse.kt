package ru.evtatia.sdk.auth.account.emailChange.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.account.emailChange.deserializer.ConfirmEmailResendResponseDeserializer

/**
 * Base class for resend email response entities. Deserialize response
 */
@JsonAdapter(ConfirmEmailResendResponseDeserializer::class)
sealed class EmailChangeConfirmEmailResendResponse
