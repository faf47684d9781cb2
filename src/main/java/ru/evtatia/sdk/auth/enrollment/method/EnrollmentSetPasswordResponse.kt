/*
 * Sealed result of setting a password; Gson parses it through SetPasswordDeserializer, not
 * reflection.
 */
package ru.evtatia.sdk.auth.enrollment.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.enrollment.deserializer.SetPasswordDeserializer

@JsonAdapter(SetPasswordDeserializer::class)
sealed class EnrollmentSetPasswordResponse
