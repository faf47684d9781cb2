/*
 * Reads a JSON reply as MigrationSetEmailResponse, the error subtype when the object carries an
 * "error" key and the success subtype otherwise, each built by the Gson context from the same
 * JSON.
 */
package ru.evtatia.sdk.auth.migration.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.evtatia.sdk.auth.migration.method.MigrationSetEmailErrorResponse
import ru.evtatia.sdk.auth.migration.method.MigrationSetEmailResponse
import ru.evtatia.sdk.auth.migration.method.MigrationSetEmailSuccessResponse
import java.lang.reflect.Type

internal class MigrationSetEmailResponseDeserializer : JsonDeserializer<MigrationSetEmailResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): MigrationSetEmailResponse {
        return when {
            // A reply that is not a JSON object makes asJsonObject throw before the check.
            json.asJsonObject.has("error") -> context.deserialize(json, MigrationSetEmailErrorResponse::class.java)
            else -> context.deserialize(json, MigrationSetEmailSuccessResponse::class.java)
        }
    }
}
