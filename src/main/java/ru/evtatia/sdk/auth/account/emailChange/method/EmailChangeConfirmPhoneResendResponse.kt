/*
 * Gson builds this sealed resend-response base through ConfirmPhoneResendResponseDeserializer,
 * because an abstract class cannot be created by reflection.
 */
package ru.evtatia.sdk.auth.account.emailChange.method

import com.google.gson.annotations.JsonAdapter

import ru.evtatia.sdk.auth.account.emailChange.deserializer.ConfirmPhoneResendResponseDeserializer

@JsonAdapter(ConfirmPhoneResendResponseDeserializer::class)
sealed class EmailChangeConfirmPhoneResendResponse
