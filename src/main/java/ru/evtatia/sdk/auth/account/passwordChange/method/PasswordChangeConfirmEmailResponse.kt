/*
 * Sealed result of the confirm-email step; Gson decodes it through
 * ConfirmEmailResponseDeserializer.
 */
package ru.evtatia.sdk.auth.account.passwordChange.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.account.passwordChange.deserializer.ConfirmEmailResponseDeserializer

@JsonAdapter(ConfirmEmailResponseDeserializer::class)
sealed class PasswordChangeConfirmEmailResponse
