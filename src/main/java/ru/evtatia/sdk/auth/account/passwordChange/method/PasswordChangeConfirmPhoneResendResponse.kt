/*
 * Sealed resend result that Gson builds through the deserializer named in its annotation, not by
 * reflection.
 */
package ru.evtatia.sdk.auth.account.passwordChange.method

import com.google.gson.annotations.JsonAdapter

import ru.evtatia.sdk.auth.account.passwordChange.deserializer.ConfirmPhoneResendResponseDeserializer

@JsonAdapter(ConfirmPhoneResendResponseDeserializer::class)
sealed class PasswordChangeConfirmPhoneResendResponse
