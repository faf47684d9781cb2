package ru.evtatia.sdk.auth.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import ru.evtatia.sdk.auth.UpdateRequiredException

/**
 * Reads a [ProcessError] by its "type": "ErrorProcessingRequest" (with "retryAfter"),
 * "NotRegistered", "NotNeedMigration". Any other type is one this SDK version doesn't know.
 */
internal class ProcessErrorDeserializer : JsonDeserializer<ProcessError> {

    /**
     * asJsonObject throws IllegalStateException when the error is not a JSON object.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ProcessError {
        // A missing, null or non-primitive "type" gives null here, which falls to else and throws
        // UpdateRequiredException.
        val type = json.asJsonObject.get("type")?.takeIf { it.isJsonPrimitive }?.asString
        return when (type) {
            "ErrorProcessingRequest" -> context.deserialize(json, ErrorProcessingRequest::class.java)
            "NotRegistered" -> NotRegistered
            "NotNeedMigration" -> NotNeedMigration
            else -> throw UpdateRequiredException("unknown process error $type")
        }
    }
}
