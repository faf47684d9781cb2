package ru.evtatia.sdk.auth.enrollment.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.enrollment.deserializer.ConfirmEmailResendDeserializer

/**
 * Reply to enrollment.confirmEmailResend: the next process, or the process error ([ConfirmEmailResendDeserializer] tells them apart by the
 * "error" key).
 */
@JsonAdapter(ConfirmEmailResendDeserializer::class)
sealed class EnrollmentConfirmEmailResendResponse
