/*
 * Sealed result of setting a phone; Gson parses it through SetPhoneResponseDeserializer, not
 * reflection.
 */
package ru.evtatia.sdk.auth.enrollment.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.enrollment.deserializer.SetPhoneResponseDeserializer

@JsonAdapter(SetPhoneResponseDeserializer::class)
sealed class EnrollmentSetPhoneResponse
