/*
 * Decides which MigrationConfirmEmailResponse subtype a JSON reply becomes by looking for an
 * "error" key, then has the Gson context deserialize the whole object as that subtype.
 */
package ru.evtatia.sdk.auth.migration.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmEmailErrorResponse
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmEmailResponse
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmEmailSuccessResponse
import java.lang.reflect.Type

internal class MigrationConfirmEmailResponseDeserializer : JsonDeserializer<MigrationConfirmEmailResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): MigrationConfirmEmailResponse {
        return when {
            // A reply without an "error" key, even an empty object {}, goes to the success form.
            json.asJsonObject.has("error") -> context.deserialize(json, MigrationConfirmEmailErrorResponse::class.java)
            else -> context.deserialize(json, MigrationConfirmEmailSuccessResponse::class.java)
        }
    }
}
