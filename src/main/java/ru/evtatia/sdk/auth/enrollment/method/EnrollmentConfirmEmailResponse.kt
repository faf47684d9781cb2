package ru.evtatia.sdk.auth.enrollment.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.enrollment.deserializer.ConfirmEmailDeserializer

/**
 * Reply to enrollment.confirmEmail: the next process, or the process error ([ConfirmEmailDeserializer] tells them apart by the
 * "error" key).
 */
@JsonAdapter(ConfirmEmailDeserializer::class)
sealed class EnrollmentConfirmEmailResponse
