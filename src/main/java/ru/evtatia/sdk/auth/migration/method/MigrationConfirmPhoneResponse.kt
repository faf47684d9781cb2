/*
 * Sealed base for phone confirmation outcomes, read by Gson through the
 * MigrationConfrimPhoneResponseDeserializer adapter.
 */
package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.migration.deserializer.MigrationConfrimPhoneResponseDeserializer

@JsonAdapter(MigrationConfrimPhoneResponseDeserializer::class)
sealed class MigrationConfirmPhoneResponse
