/*
 * Picks the concrete type for a choose-account reply from the JSON shape. A top-level "error" key
 * selects the error class, and its absence selects the success class. Gson's context then fills
 * the chosen class.
 */
package ru.evtatia.sdk.auth.login.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import ru.evtatia.sdk.auth.login.method.LoginChooseAccountErrorResponse
import ru.evtatia.sdk.auth.login.method.LoginChooseAccountResponse
import ru.evtatia.sdk.auth.login.method.LoginChooseAccountSuccessResponse

class ChooseAccountResponseDeserializer : JsonDeserializer<LoginChooseAccountResponse> {
    /**
     * asJsonObject throws IllegalStateException when the body is not a JSON object, such as an
     * array or a bare string.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LoginChooseAccountResponse =
        if (json.asJsonObject.has("error")) {
            // Asking for the concrete class rather than typeOfT keeps Gson from routing the call
            // back to a deserializer registered for the base type.
            context.deserialize(json, LoginChooseAccountErrorResponse::class.java)
        } else {
            context.deserialize(json, LoginChooseAccountSuccessResponse::class.java)
        }
}
