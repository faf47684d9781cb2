/*
 * Maps every migration.init reply onto its single success type without examining any field of the
 * JSON.
 */
package ru.evtatia.sdk.auth.migration.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import ru.evtatia.sdk.auth.migration.method.MigrationResponse
import ru.evtatia.sdk.auth.migration.method.MigrationSuccessResponse

/**
 * Reads the reply to migration.init, `{process, tmxSessionId?}`, as [MigrationSuccessResponse], its only kind.
 */
class MigrationResponseDeserializer : JsonDeserializer<MigrationResponse> {

    /**
     * Asking the context for the concrete class rather than MigrationResponse keeps Gson from
     * routing the JSON back into this deserializer.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): MigrationResponse =
        context.deserialize(json, MigrationSuccessResponse::class.java)
}
