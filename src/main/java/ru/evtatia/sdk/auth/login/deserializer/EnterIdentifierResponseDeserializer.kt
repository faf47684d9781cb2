/*
 * Resolves an enter-identifier reply into its error or success class by the top-level "error" key.
 * The error form is what the identifier command executor inspects for ErrorProcessingRequest.
 */
package ru.evtatia.sdk.auth.login.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import ru.evtatia.sdk.auth.login.method.LoginEnterIdentifierErrorResponse
import ru.evtatia.sdk.auth.login.method.LoginEnterIdentifierResponse
import ru.evtatia.sdk.auth.login.method.LoginEnterIdentifierSuccessResponse

class EnterIdentifierResponseDeserializer : JsonDeserializer<LoginEnterIdentifierResponse> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LoginEnterIdentifierResponse =
        if (json.asJsonObject.has("error")) {
            // The whole body, not just the "error" member, is passed on, so the error class can
            // read sibling fields too.
            context.deserialize(json, LoginEnterIdentifierErrorResponse::class.java)
        } else {
            context.deserialize(json, LoginEnterIdentifierSuccessResponse::class.java)
        }
}
