/*
 * Chooses between the error and success forms of the response to a forgot request during phone
 * confirmation. The choice rests only on whether the JSON object has an "error" key. Gson then
 * reads the same object as that concrete type.
 */
package ru.evtatia.sdk.auth.account.phoneChange.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeConfirmPhoneForgotErrorResponse
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeConfirmPhoneForgotResponse
import ru.evtatia.sdk.auth.account.phoneChange.method.PhoneChangeConfirmPhoneForgotSuccessResponse

internal class ConfirmPhoneForgotResponseDeserializer : JsonDeserializer<PhoneChangeConfirmPhoneForgotResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): PhoneChangeConfirmPhoneForgotResponse {
        // has() tests only that the key is present, so {"error": null} still picks the error form,
        // and {"process": {...}} picks success.
        return if (json.asJsonObject.has("error")) {
            context.deserialize(
                json,
                PhoneChangeConfirmPhoneForgotErrorResponse::class.java
            )
        } else {
            context.deserialize(
                json,
                PhoneChangeConfirmPhoneForgotSuccessResponse::class.java
            )
        }
    }
}
