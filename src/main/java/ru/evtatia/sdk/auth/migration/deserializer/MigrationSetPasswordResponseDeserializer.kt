/*
 * Sorts a JSON reply into the error or success form of MigrationSetPasswordResponse by the
 * presence of an "error" key, then has the Gson context deserialize the same object as that form.
 */
package ru.evtatia.sdk.auth.migration.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.evtatia.sdk.auth.migration.method.MigrationSetPasswordErrorResponse
import ru.evtatia.sdk.auth.migration.method.MigrationSetPasswordResponse
import ru.evtatia.sdk.auth.migration.method.MigrationSetPasswordSuccessResponse
import java.lang.reflect.Type

internal class MigrationSetPasswordResponseDeserializer : JsonDeserializer<MigrationSetPasswordResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): MigrationSetPasswordResponse {
        return when {
            // Presence alone decides, so "error": null still selects the error form.
            json.asJsonObject.has("error") -> context.deserialize(json, MigrationSetPasswordErrorResponse::class.java)
            else -> context.deserialize(json, MigrationSetPasswordSuccessResponse::class.java)
        }
    }
}
