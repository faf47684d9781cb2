/*
 * Picks the concrete MigrationConfirmEmailResendResponse for a JSON reply: an object holding an
 * "error" key becomes the error form, anything else the success form, each built by the Gson
 * context.
 */
package ru.evtatia.sdk.auth.migration.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmEmailResendErrorResponse
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmEmailResendResponse
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmEmailResendSuccessResponse
import java.lang.reflect.Type

internal class MigrationConfirmEmailResendResponseDeserializer : JsonDeserializer<MigrationConfirmEmailResendResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): MigrationConfirmEmailResendResponse {
        return when {
            // asJsonObject throws when the reply is an array or a primitive, so only JSON objects
            // reach the key check.
            json.asJsonObject.has("error") -> context.deserialize(json, MigrationConfirmEmailResendErrorResponse::class.java)
            else -> context.deserialize(json, MigrationConfirmEmailResendSuccessResponse::class.java)
        }
    }
}
