/*
 * Gson deserializer that decides between error and success for the connect call by key presence
 * alone. Any "error" key, even one holding JSON null, selects the error class.
 */
package ru.evtatia.sdk.auth.account.socialAccount.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import ru.evtatia.sdk.auth.account.socialAccount.method.ConnectSocialAccountErrorResponse
import ru.evtatia.sdk.auth.account.socialAccount.method.ConnectSocialAccountResponse
import ru.evtatia.sdk.auth.account.socialAccount.method.ConnectSocialAccountSuccessResponse

/**
 * Chooses the error or success subtype of the connect response from the presence of an "error" key.
 */
internal class ConnectSocialAccountResponseDeserializer : JsonDeserializer<ConnectSocialAccountResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ConnectSocialAccountResponse {
        // The JSON must be an object, because asJsonObject throws IllegalStateException for an
        // array or a primitive.
        return if (json.asJsonObject.has("error")) {
            // The whole object is read as the error response, the "error" member included.
            context.deserialize(json, ConnectSocialAccountErrorResponse::class.java)
        } else {
            // With no "error" key, the same JSON is read as the success response.
            context.deserialize(json, ConnectSocialAccountSuccessResponse::class.java)
        }
    }
}
