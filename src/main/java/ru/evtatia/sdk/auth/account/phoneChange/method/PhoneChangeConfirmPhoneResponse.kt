/*
 * Base of the confirm-phone responses. Gson reads it through ConfirmPhoneResponseDeserializer,
 * which returns the error or success subclass.
 */
package ru.evtatia.sdk.auth.account.phoneChange.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.account.phoneChange.deserializer.ConfirmPhoneResponseDeserializer

@JsonAdapter(value = ConfirmPhoneResponseDeserializer::class)
sealed class PhoneChangeConfirmPhoneResponse
