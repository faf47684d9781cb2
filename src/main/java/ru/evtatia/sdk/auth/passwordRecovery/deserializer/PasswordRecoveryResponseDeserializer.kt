package ru.evtatia.sdk.auth.passwordRecovery.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryResponse
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoverySuccessResponse

/**
 * Reads the reply to passwordRecovery.init, `{process, tmxSessionId?}`, as [PasswordRecoverySuccessResponse], its only kind. The
 * init call has no error reply of its own: a body with "error" is refused (a technical failure)
 * rather than read as a success without a process.
 */
class PasswordRecoveryResponseDeserializer : JsonDeserializer<PasswordRecoveryResponse> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): PasswordRecoveryResponse {
        if (json.asJsonObject.has("error")) {
            throw JsonParseException("passwordRecovery.init replied with an error: $json")
        }
        return context.deserialize(json, PasswordRecoverySuccessResponse::class.java)
    }
}
