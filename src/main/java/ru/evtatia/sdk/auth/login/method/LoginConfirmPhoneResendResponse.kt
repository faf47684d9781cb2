/*
 * Root type for replies to a phone-code resend; Gson decodes it through the deserializer named in
 * the annotation.
 */
package ru.evtatia.sdk.auth.login.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.login.deserializer.ConfirmPhoneResendResponseDeserializer

@JsonAdapter(ConfirmPhoneResendResponseDeserializer::class)
sealed class LoginConfirmPhoneResendResponse
