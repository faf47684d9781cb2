/*
 * Base of the forgot-request responses. Gson reads it through
 * ConfirmPhoneForgotResponseDeserializer, which returns the error or success subclass.
 */
package ru.evtatia.sdk.auth.account.phoneChange.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.account.phoneChange.deserializer.ConfirmPhoneForgotResponseDeserializer

@JsonAdapter(value = ConfirmPhoneForgotResponseDeserializer::class)
sealed class PhoneChangeConfirmPhoneForgotResponse
