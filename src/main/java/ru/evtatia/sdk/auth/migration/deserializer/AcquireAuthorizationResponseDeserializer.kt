/*
 * Reads a JSON reply into the error or the success form of MigrationAcquireAuthorizationResponse,
 * choosing by the "error" key and letting the Gson context build the chosen class from the same
 * JSON.
 */
package ru.evtatia.sdk.auth.migration.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.evtatia.sdk.auth.migration.method.MigrationAcquireAuthorizationErrorResponse
import ru.evtatia.sdk.auth.migration.method.MigrationAcquireAuthorizationResponse
import ru.evtatia.sdk.auth.migration.method.MigrationAcquireAuthorizationSuccessResponse
import java.lang.reflect.Type

internal class AcquireAuthorizationResponseDeserializer : JsonDeserializer<MigrationAcquireAuthorizationResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): MigrationAcquireAuthorizationResponse {
        return when {
            // Only the key's presence counts, so "error": null still picks the error form.
            json.asJsonObject.has("error") -> context.deserialize(json, MigrationAcquireAuthorizationErrorResponse::class.java)
            else -> context.deserialize(json, MigrationAcquireAuthorizationSuccessResponse::class.java)
        }
    }
}
