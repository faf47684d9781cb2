/*
 * Decides whether an OAuth-code reply is an error or a success by looking for a top-level "error"
 * key. The Gson context then deserializes the body into the matching class.
 */
package ru.evtatia.sdk.auth.login.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import ru.evtatia.sdk.auth.login.method.LoginEnterOauthCodeErrorResponse
import ru.evtatia.sdk.auth.login.method.LoginEnterOauthCodeResponse
import ru.evtatia.sdk.auth.login.method.LoginEnterOauthCodeSuccessResponse

class LoginEnterOauthCodeResponseDeserializer : JsonDeserializer<LoginEnterOauthCodeResponse> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LoginEnterOauthCodeResponse =
        if (json.asJsonObject.has("error")) {
            context.deserialize(json, LoginEnterOauthCodeErrorResponse::class.java)
        } else {
            // A body without that key, even one missing every success field, still yields a
            // success instance.
            context.deserialize(json, LoginEnterOauthCodeSuccessResponse::class.java)
        }
}
