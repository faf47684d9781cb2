package ru.evtatia.sdk.auth.migration.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import ru.evtatia.sdk.auth.migration.method.MigrationResponse
import ru.evtatia.sdk.auth.migration.method.MigrationSuccessResponse

/**
 * Reads the reply to migration.init, `{process, tmxSessionId?}`, as [MigrationSuccessResponse], its only kind. The
 * init call has no error reply of its own: a body with "error" is refused (a technical failure)
 * rather than read as a success without a process.
 */
class MigrationResponseDeserializer : JsonDeserializer<MigrationResponse> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): MigrationResponse {
        if (json.asJsonObject.has("error")) {
            throw JsonParseException("migration.init replied with an error: $json")
        }
        return context.deserialize(json, MigrationSuccessResponse::class.java)
    }
}
