/*
 * Resolves a JSON reply into MigrationSetYandexTokenResponse, the error form when an "error" key
 * is present and the success form otherwise, with the Gson context deserializing the unchanged
 * object.
 */
package ru.evtatia.sdk.auth.migration.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.evtatia.sdk.auth.migration.method.MigrationSetYandexTokenErrorResponse
import ru.evtatia.sdk.auth.migration.method.MigrationSetYandexTokenResponse
import ru.evtatia.sdk.auth.migration.method.MigrationSetYandexTokenSuccessResponse
import java.lang.reflect.Type

internal class MigrationSetYandexTokenResponseDeserializer : JsonDeserializer<MigrationSetYandexTokenResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): MigrationSetYandexTokenResponse {
        return when {
            // The "error" key stays in the JSON handed on, so the chosen subtype still sees it.
            json.asJsonObject.has("error") -> context.deserialize(json, MigrationSetYandexTokenErrorResponse::class.java)
            else -> context.deserialize(json, MigrationSetYandexTokenSuccessResponse::class.java)
        }
    }
}
