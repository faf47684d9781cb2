/*
 * Reads any reply to the login start as the single success form, by handing the JSON to Gson for
 * the concrete class.
 */
package ru.evtatia.sdk.auth.login.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import ru.evtatia.sdk.auth.login.method.LoginResponse
import ru.evtatia.sdk.auth.login.method.LoginSuccessResponse

/**
 * Reads the reply to login.init, `{process, tmxSessionId?}`, as [LoginSuccessResponse], its only kind.
 */
class LoginResponseDeserializer : JsonDeserializer<LoginResponse> {

    /**
     * Hands the JSON to the context as LoginSuccessResponse; no key is inspected, so every body,
     * whatever it holds, becomes that type.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LoginResponse =
        context.deserialize(json, LoginSuccessResponse::class.java)
}
