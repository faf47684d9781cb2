package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.migration.deserializer.MigrationConfirmEmailResponseDeserializer

/**
 * Reply to migration.confirmEmail: the next process, or the process error ([MigrationConfirmEmailResponseDeserializer] tells them apart by the
 * "error" key).
 */
@JsonAdapter(MigrationConfirmEmailResponseDeserializer::class)
sealed class MigrationConfirmEmailResponse
