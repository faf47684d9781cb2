/*
 * Sealed result type for resending the email confirmation; Gson delegates its decoding to
 * ConfirmEmailResendResponseDeserializer.
 */
package ru.evtatia.sdk.auth.account.passwordChange.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.account.passwordChange.deserializer.ConfirmEmailResendResponseDeserializer

@JsonAdapter(ConfirmEmailResendResponseDeserializer::class)
sealed class PasswordChangeConfirmEmailResendResponse
