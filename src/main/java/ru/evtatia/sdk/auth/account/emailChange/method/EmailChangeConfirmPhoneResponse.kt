/*
 * Gson decodes this sealed phone-confirm response base with ConfirmPhoneResponseDeserializer
 * instead of reflective construction.
 */
package ru.evtatia.sdk.auth.account.emailChange.method

import com.google.gson.annotations.JsonAdapter

import ru.evtatia.sdk.auth.account.emailChange.deserializer.ConfirmPhoneResponseDeserializer

@JsonAdapter(ConfirmPhoneResponseDeserializer::class)
sealed class EmailChangeConfirmPhoneResponse
