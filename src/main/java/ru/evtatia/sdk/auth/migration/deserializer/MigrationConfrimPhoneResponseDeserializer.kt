/*
 * Chooses the error or success form of MigrationConfirmPhoneResponse for a JSON reply, taking the
 * error form only when the object has an "error" key, and lets the Gson context deserialize it.
 */
package ru.evtatia.sdk.auth.migration.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmPhoneErrorResponse
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmPhoneResponse
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmPhoneSuccessResponse
import java.lang.reflect.Type

internal class MigrationConfrimPhoneResponseDeserializer : JsonDeserializer<MigrationConfirmPhoneResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): MigrationConfirmPhoneResponse {
        return when {
            // Presence alone decides: {"error": null} becomes the error form, and {} becomes the
            // success form.
            json.asJsonObject.has("error") -> context.deserialize(json, MigrationConfirmPhoneErrorResponse::class.java)
            else -> context.deserialize(json, MigrationConfirmPhoneSuccessResponse::class.java)
        }
    }
}
