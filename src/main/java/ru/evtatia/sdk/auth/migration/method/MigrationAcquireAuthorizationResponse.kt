package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.migration.deserializer.AcquireAuthorizationResponseDeserializer

/**
 * Reply to migration.acquireAuthorization: the next process, or the process error ([AcquireAuthorizationResponseDeserializer] tells them apart by the
 * "error" key).
 */
@JsonAdapter(AcquireAuthorizationResponseDeserializer::class)
sealed class MigrationAcquireAuthorizationResponse
