/*
 * Gson adapter registered for the abstract PasswordRecoveryResponse type; every reply is read as
 * its success subclass.
 */
package ru.evtatia.sdk.auth.passwordRecovery.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoveryResponse
import ru.evtatia.sdk.auth.passwordRecovery.method.PasswordRecoverySuccessResponse

/**
 * Reads the reply to passwordRecovery.init, `{process, tmxSessionId?}`, as [PasswordRecoverySuccessResponse], its only kind.
 */
class PasswordRecoveryResponseDeserializer : JsonDeserializer<PasswordRecoveryResponse> {

    /**
     * typeOfT is not consulted. The same JSON goes back to context under the concrete class, so
     * the Gson instance's other adapters read its fields.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): PasswordRecoveryResponse =
        context.deserialize(json, PasswordRecoverySuccessResponse::class.java)
}
