/*
 * Sealed root of the set-phone response types; Gson hands its decoding to the deserializer class
 * named in the annotation.
 */
package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.JsonAdapter
import ru.evtatia.sdk.auth.migration.deserializer.MigrationSetPhoneResponseDeserializer

@JsonAdapter(MigrationSetPhoneResponseDeserializer::class)
sealed class MigrationSetPhoneResponse
