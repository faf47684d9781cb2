/*
 * Maps the email-change enter-password reply to its error class when an error key is present and
 * to its success class otherwise. The Gson context does the field binding.
 */
package ru.evtatia.sdk.auth.account.emailChange.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeEnterPasswordErrorResponse
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeEnterPasswordResponse
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeEnterPasswordSuccessResponse

class EnterPasswordResponseDeserializer : JsonDeserializer<EmailChangeEnterPasswordResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): EmailChangeEnterPasswordResponse {
        // Any error key, even one whose value is null, selects the error class. A non-object body
        // makes asJsonObject throw instead.
        return if (json.asJsonObject.has("error")) {
            context.deserialize(json, EmailChangeEnterPasswordErrorResponse::class.java)
        } else {
            context.deserialize(json, EmailChangeEnterPasswordSuccessResponse::class.java)
        }
    }
}
