/*
 * Maps a JSON reply onto MigrationConfirmPhoneResendResponse by checking for an "error" key and
 * passing the full object to the Gson context as either the error or the success subtype.
 */
package ru.evtatia.sdk.auth.migration.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmPhoneResendErrorResponse
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmPhoneResendResponse
import ru.evtatia.sdk.auth.migration.method.MigrationConfirmPhoneResendSuccessResponse
import java.lang.reflect.Type

internal class MigrationConfirmPhoneResendResponseDeserializer : JsonDeserializer<MigrationConfirmPhoneResendResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): MigrationConfirmPhoneResendResponse {
        return when {
            // The same JsonElement is passed on untouched, so the chosen subtype sees every field,
            // including "error" itself.
            json.asJsonObject.has("error") -> context.deserialize(json, MigrationConfirmPhoneResendErrorResponse::class.java)
            else -> context.deserialize(json, MigrationConfirmPhoneResendSuccessResponse::class.java)
        }
    }
}
