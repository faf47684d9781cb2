package ru.evtatia.sdk.auth.enrollment.model

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.Process
import ru.evtatia.sdk.auth.enrollment.deserializer.EnrollmentProcessDeserializer

/**
 * Base class of enrollment process.
 */
@JsonAdapter(EnrollmentProcessDeserializer::class)
sealed class EnrollmentProcess : Process
