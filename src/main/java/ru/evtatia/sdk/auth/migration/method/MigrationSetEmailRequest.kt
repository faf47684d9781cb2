/*
 * Sealed base for set-email requests; each subclass passes its InputType into type, and
 * MigrationSetEmailRequestSerializer writes the JSON.
 */
package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.migration.model.InputType
import ru.evtatia.sdk.auth.migration.serializer.MigrationSetEmailRequestSerializer

@JsonAdapter(MigrationSetEmailRequestSerializer::class)
sealed class MigrationSetEmailRequest(@SerializedName("type") val type: InputType)
