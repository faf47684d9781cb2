/*
 * Chooses between the error and success forms of a confirm-phone reply from the presence of a
 * top-level "error" key. It then delegates the field mapping to the Gson context.
 */
package ru.evtatia.sdk.auth.login.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import ru.evtatia.sdk.auth.login.method.LoginConfirmPhoneErrorResponse
import ru.evtatia.sdk.auth.login.method.LoginConfirmPhoneResponse
import ru.evtatia.sdk.auth.login.method.LoginConfirmPhoneSuccessResponse

class ConfirmPhoneResponseDeserializer : JsonDeserializer<LoginConfirmPhoneResponse> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): LoginConfirmPhoneResponse =
        if (json.asJsonObject.has("error")) {
            context.deserialize(json, LoginConfirmPhoneErrorResponse::class.java)
        } else {
            // An empty object {} has no "error" key and so becomes a success response.
            context.deserialize(json, LoginConfirmPhoneSuccessResponse::class.java)
        }
}
