package ru.evtatia.sdk.auth.enrollment.serializer

import ru.evtatia.sdk.auth.SubclassSerializer
import ru.evtatia.sdk.auth.enrollment.method.EnrollmentRequest

/**
 * Serializer for EnrollmentRequest that adds no members and takes all its behaviour from
 * SubclassSerializer.
 */
internal class EnrollmentRequestSerializer : SubclassSerializer<EnrollmentRequest>()
