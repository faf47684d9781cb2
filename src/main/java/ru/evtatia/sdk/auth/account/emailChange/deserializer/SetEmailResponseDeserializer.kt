/*
 * Maps the email-change set-email reply to its error or success class by the presence of an error
 * key. The Gson context binds the chosen class.
 */
package ru.evtatia.sdk.auth.account.emailChange.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeSetEmailErrorResponse
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeSetEmailResponse
import ru.evtatia.sdk.auth.account.emailChange.method.EmailChangeSetEmailSuccessResponse

class SetEmailResponseDeserializer : JsonDeserializer<EmailChangeSetEmailResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): EmailChangeSetEmailResponse {
        // Any error key, even one whose value is null, selects the error class. A non-object body
        // makes asJsonObject throw.
        return if (json.asJsonObject.has("error")) {
            context.deserialize(json, EmailChangeSetEmailErrorResponse::class.java)
        } else {
            context.deserialize(json, EmailChangeSetEmailSuccessResponse::class.java)
        }
    }
}
