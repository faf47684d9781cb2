package ru.evtatia.sdk.auth.enrollment.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.enrollment.deserializer.EnrollmentAcquireAuthorizationResponseDeserializer

/**
 * Reply to enrollment.acquireAuthorization: the next process, or the process error ([EnrollmentAcquireAuthorizationResponseDeserializer] tells them apart by the
 * "error" key).
 */
@JsonAdapter(EnrollmentAcquireAuthorizationResponseDeserializer::class)
sealed class EnrollmentAcquireAuthorizationResponse
