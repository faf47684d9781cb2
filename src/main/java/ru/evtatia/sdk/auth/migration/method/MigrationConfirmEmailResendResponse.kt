package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.migration.deserializer.MigrationConfirmEmailResendResponseDeserializer

/**
 * Reply to migration.confirmEmailResend: the next process, or the process error ([MigrationConfirmEmailResendResponseDeserializer] tells them apart by the
 * "error" key).
 */
@JsonAdapter(MigrationConfirmEmailResendResponseDeserializer::class)
sealed class MigrationConfirmEmailResendResponse
