/*
 * Gson deserializer that picks the error or success class of the enter-code reply by whether an
 * "error" key is present. Its value, even null, is not inspected.
 */
package ru.evtatia.sdk.auth.account.socialAccount.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import ru.evtatia.sdk.auth.account.socialAccount.method.EnterOauthCodeErrorResponse
import ru.evtatia.sdk.auth.account.socialAccount.method.EnterOauthCodeResponse
import ru.evtatia.sdk.auth.account.socialAccount.method.EnterOauthCodeSuccessResponse

/**
 * Chooses the error or success subtype of the enter-code response from the presence of an "error" key.
 */
internal class EnterOauthCodeResponseDeserializer : JsonDeserializer<EnterOauthCodeResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): EnterOauthCodeResponse {
        // asJsonObject throws IllegalStateException if the reply is not a JSON object.
        return if (json.asJsonObject.has("error")) {
            // The whole object is read as the error response.
            context.deserialize(json, EnterOauthCodeErrorResponse::class.java)
        } else {
            // Without an "error" key, the object is read as the success response.
            context.deserialize(json, EnterOauthCodeSuccessResponse::class.java)
        }
    }
}
