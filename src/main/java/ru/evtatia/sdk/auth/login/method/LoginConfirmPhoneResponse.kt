/*
 * Root type for phone-confirmation replies; Gson decodes it through the attached deserializer into
 * success or error.
 */
package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.login.deserializer.ConfirmPhoneResponseDeserializer

@JsonAdapter(ConfirmPhoneResponseDeserializer::class)
sealed class LoginConfirmPhoneResponse
