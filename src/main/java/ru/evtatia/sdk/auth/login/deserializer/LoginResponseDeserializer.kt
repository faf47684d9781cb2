package ru.evtatia.sdk.auth.login.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import ru.evtatia.sdk.auth.login.method.LoginResponse
import ru.evtatia.sdk.auth.login.method.LoginSuccessResponse

/**
 * Reads the reply to login.init, `{process, tmxSessionId?}`, as [LoginSuccessResponse], its only kind. The
 * init call has no error reply of its own: a body with "error" is refused (a technical failure)
 * rather than read as a success without a process.
 */
class LoginResponseDeserializer : JsonDeserializer<LoginResponse> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LoginResponse {
        if (json.asJsonObject.has("error")) {
            throw JsonParseException("login.init replied with an error: $json")
        }
        return context.deserialize(json, LoginSuccessResponse::class.java)
    }
}
