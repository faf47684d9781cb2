/*
 * Builds a MigrationSetPhoneResponse from a JSON reply, routing objects with an "error" key to the
 * error subtype and all others to the success subtype through the Gson context.
 */
package ru.evtatia.sdk.auth.migration.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.evtatia.sdk.auth.migration.method.MigrationSetPhoneErrorResponse
import ru.evtatia.sdk.auth.migration.method.MigrationSetPhoneResponse
import ru.evtatia.sdk.auth.migration.method.MigrationSetPhoneSuccessResponse
import java.lang.reflect.Type

internal class MigrationSetPhoneResponseDeserializer : JsonDeserializer<MigrationSetPhoneResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): MigrationSetPhoneResponse {
        return when {
            // An empty object {} has no "error" key and so becomes the success form.
            json.asJsonObject.has("error") -> context.deserialize(json, MigrationSetPhoneErrorResponse::class.java)
            else -> context.deserialize(json, MigrationSetPhoneSuccessResponse::class.java)
        }
    }
}
