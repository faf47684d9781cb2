package ru.evtatia.sdk.auth.enrollment.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.enrollment.deserializer.ConfirmPhoneDeserializer

/**
 * Reply to enrollment.confirmPhone: the next process, or the process error ([ConfirmPhoneDeserializer] tells them apart by the
 * "error" key).
 */
@JsonAdapter(ConfirmPhoneDeserializer::class)
sealed class EnrollmentConfirmPhoneResponse
