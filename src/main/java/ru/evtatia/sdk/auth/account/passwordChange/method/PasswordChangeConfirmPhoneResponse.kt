/*
 * Sealed confirm-phone result; Gson hands its decoding to the annotated deserializer class.
 */
package ru.evtatia.sdk.auth.account.passwordChange.method

import com.google.gson.annotations.JsonAdapter

import ru.evtatia.sdk.auth.account.passwordChange.deserializer.ConfirmPhoneResponseDeserializer

@JsonAdapter(ConfirmPhoneResponseDeserializer::class)
sealed class PasswordChangeConfirmPhoneResponse
