/*
 * Sealed base of the set-phone requests, whose subclasses set the "type" field through the
 * constructor, and Gson writes them through the annotated serializer.
 */
package ru.evtatia.sdk.auth.migration.method

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import ru.evtatia.sdk.auth.migration.model.InputType
import ru.evtatia.sdk.auth.migration.serializer.MigrationSetPhoneRequestSerializer

/**
 * The two subclasses shown pass RAW and SUGGESTION here, so callers do not choose the type
 * themselves.
 */
@JsonAdapter(MigrationSetPhoneRequestSerializer::class)
sealed class MigrationSetPhoneRequest(
    @SerializedName("type")
    val type: InputType
)
