package ru.evtatia.sdk.auth.enrollment.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.enrollment.deserializer.ConfirmPhoneResendDeserializer

/**
 * Reply to enrollment.confirmPhoneResend: the next process, or the process error ([ConfirmPhoneResendDeserializer] tells them apart by the
 * "error" key).
 */
@JsonAdapter(ConfirmPhoneResendDeserializer::class)
sealed class EnrollmentConfirmPhoneResendResponse
