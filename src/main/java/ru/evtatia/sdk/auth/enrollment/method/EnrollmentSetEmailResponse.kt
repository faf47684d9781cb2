/*
 * Sealed result of setting an email; Gson parses it through SetEmailDeserializer, not reflection.
 */
package ru.evtatia.sdk.auth.enrollment.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.enrollment.deserializer.SetEmailDeserializer

@JsonAdapter(SetEmailDeserializer::class)
sealed class EnrollmentSetEmailResponse
